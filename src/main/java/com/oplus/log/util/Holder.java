/*
 * Holds one shared String in a public static field, null until something assigns it.
 */
package com.oplus.log.util;

public final class Holder {

    public static String value;
}
