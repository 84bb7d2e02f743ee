/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnozo.ooolib.provider;

public class ProviderConstants {

}
