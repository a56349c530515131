/*
 * AES in ECB mode with PKCS5 padding; encrypt runs either direction depending on mode, and the Pwd
 * methods use it with the built-in key QDEncryptUtil.KEY to turn a password into Base64 text and
 * back.
 */
package com.eldanix.base.util.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256加解密（ECB模式，PKCS5填充）
 */
public class QDAES256 {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @param key  32字节密钥
     * @param mode Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE
     */
    public static byte[] encrypt(byte[] data, byte[] key, int mode) throws Exception {
        // A new Cipher is made for each call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key length picks the AES variant (16, 24 or 32 bytes); any other length throws
        // InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * 用内置密钥(QDEncryptUtil.KEY)加密密码，结果为Base64文本
     */
    public static String encryptPwd(String pwd) {
        try {
            byte[] data = encrypt(pwd.getBytes(Charset.forName("UTF-8")), QDEncryptUtil.KEY, Cipher.ENCRYPT_MODE);
            // NO_WRAP keeps the output on one line; decryptPwd decodes with the same flag.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked failures become unchecked, so callers do not declare them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * encryptPwd的逆过程：Base64文本用内置密钥解密，返回明文字节
     */
    public static byte[] decryptPwd(String pwd) throws Exception {
        // Returns raw bytes, not text; a wrong key or damaged input usually throws
        // BadPaddingException.
        return encrypt(Base64.decode(pwd, Base64.NO_WRAP), QDEncryptUtil.KEY, Cipher.DECRYPT_MODE);
    }
}
