/*
 * Computes HMAC with MD5 over the UTF-8 bytes of key and data, returning the 16-byte result as 32
 * lower-case hex digits.
 */
package com.sylatro.library.util.aes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HMAC-MD5 (RFC 2104) as lower-case hex; any key length, the empty one included.
 */
public class HMacMD5 {

    private static final int BLOCK = 64;

    public static String encryptHMAC2String(String data, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            // Keys longer than the 64-byte MD5 block are hashed first; shorter ones are padded
            // with zeros in the loop.
            if (k.length > BLOCK) k = md5.digest(k);
            byte[] ipad = new byte[BLOCK];
            byte[] opad = new byte[BLOCK];
            for (int i = 0; i < BLOCK; i++) {
                byte b = i < k.length ? k[i] : 0;
                ipad[i] = (byte) (b ^ 0x36);
                opad[i] = (byte) (b ^ 0x5c);
            }
            md5.update(ipad);
            // digest also resets the MessageDigest, so the same instance starts clean for the
            // outer hash.
            byte[] inner = md5.digest(data.getBytes(StandardCharsets.UTF_8));
            md5.update(opad);
            byte[] mac = md5.digest(inner);
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff stops negative bytes from printing sign-extended.
            for (byte b : mac) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
