package com.pelnozo.ooolib;

/**
 * Empty resource holder class.
 */
public final class ResEmpty {
}
