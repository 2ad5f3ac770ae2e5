/* Stand-in for EncryptUtil of the Lebo/hpplay cast SDK (not served): only its MD5 hex helper is used here. */
package com.hpplay.common.utils;

import java.security.MessageDigest;

public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static String md5EncryData(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
