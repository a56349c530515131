/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes and writes it as 64 lower-case hex digits.
 */
package com.eldanix.base.util.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA摘要
 */
public class QDSHA {

    /**
     * UTF-8文本的SHA-256摘要，小写十六进制
     */
    public static String SHA256(String str) {
        byte[] digest;
        try {
            // SHA-256 is required on every Java platform, so the catch is not expected to run.
            digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder ret = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // & 0xFF avoids sign extension and %02x keeps the leading zero, so byte 0x0a prints
            // "0a".
            ret.append(String.format("%02x", b & 0xFF));
        }
        return ret.toString();
    }
}
