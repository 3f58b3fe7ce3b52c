/*
 * Decodes a Base64 string into text using the platform default charset.
 */
package com.oplus.instant.router.util;

import android.util.Base64;

public class Base64Util {

    public static String decodeBase64(String encodedStr) {
        byte[] bytes = Base64.decode(encodedStr.getBytes(), Base64.DEFAULT);
        return new String(bytes);
    }

}
