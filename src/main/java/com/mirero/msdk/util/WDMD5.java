/*
 * Computes the MD5 digest of a text as lowercase hex.
 */
package com.mirero.msdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class WDMD5 {

    /**
     * 文本UTF-8字节的MD5，32位小写十六进制
     */
    public static String stringToMD5(String text) {
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same digest whatever the
            // platform's default charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits, so the result is always 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
