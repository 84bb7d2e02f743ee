/*
 * Exposes four resource IDs as static final ints assigned once in a static initializer, so they
 * are read at run time rather than inlined.
 */
package com.pelnozo.ooolib;

/**
 * Resource identifiers exported by this library.
 */
public final class IdRes {
    
    public static final int account_type;
    public static final int check_interval;
    public static final int legal;
    public static final int videos;
    
    static {
    	legal = 2131558403;
        account_type = 2131558400;
        check_interval = 2131558401;
        videos = 2131558402;
    };
}
