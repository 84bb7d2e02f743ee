/*
 * Exposes four animation resource IDs as static final ints assigned once in a static initializer,
 * so callers read them at run time instead of inlining them.
 */
package com.pelnozo.ooolib;

/**
 * Animation resource identifiers exported by this library.
 */
public final class AnimRes {
    public static final int nowt;
    public static final int right_left;
    public static final int slide_down;
    public static final int slide_up;
    static {
      nowt = 2130968576;
      right_left = 2130968577;
      slide_down = 2130968578;
      slide_up = 2130968579;
    }
}
