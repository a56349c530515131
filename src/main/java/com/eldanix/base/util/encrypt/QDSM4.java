/*
 * Runs the SM4 block cipher from BouncyCastle in ECB mode with PKCS7 padding, encrypting or
 * decrypting a whole byte array in one call.
 */
package com.eldanix.base.util.encrypt;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * SM4加解密（ECB模式，PKCS7填充），使用BouncyCastle
 */
public class QDSM4 {

    /**
     * @param key  密钥缓冲区，取前16字节
     * @param mode 1 加密，0 解密
     */
    public static byte[] SM4(byte[] data, byte[] key, int mode) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        // mode 1 encrypts and any other value decrypts; only bytes 0 to 15 of key are used, and a
        // shorter buffer throws.
        cipher.init(mode == 1, new KeyParameter(key, 0, 16));
        // getOutputSize is an upper bound: encrypting 20 bytes reserves 32, and on decryption the
        // padding length is not known yet.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            // doFinal writes the last block and, when decrypting, strips the padding; length
            // becomes the real total.
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            // Bad padding, e.g. from a wrong key, becomes an unchecked exception.
            throw new IllegalArgumentException(e);
        }
        // Trims the buffer to the bytes actually written, e.g. decrypting 32 bytes of a 20-byte
        // plaintext leaves 20.
        return Arrays.copyOf(out, length);
    }
}
