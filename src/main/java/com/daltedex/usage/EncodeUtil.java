/*
 * Provides the encryption helpers for this package. Text is UTF-8 encoded, gzip-compressed,
 * AES-encrypted with a caller-supplied key and returned as URL-safe Base64; arbitrary bytes, such
 * as a 32-byte key from generateKey, can be RSA-encrypted with a Base64 X.509 public key.
 * getCipher derives a repeatable AES key from a string, so ciphers built from the same string in
 * both modes pair up.
 */
package com.daltedex.usage;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class EncodeUtil {

    /**
     * These values equal Cipher.ENCRYPT_MODE (1) and Cipher.DECRYPT_MODE (2), so callers can pass
     * them straight to getCipher.
     */
    static final int ENCRYPT_MODE = 1;

    static final int DECRYPT_MODE = 2;

    /**
     * The key length decides the AES variant; a 32-byte key from generateKey gives AES-256, and
     * lengths other than 16, 24 or 32 make init throw InvalidKeyException.
     */
    static String encryptAES(String content, byte[] key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(ENCRYPT_MODE, secretKey);
        String base64Content;
        byte[] contentByte = content.getBytes();
        byte[] compressBytes = null;
        ByteArrayOutputStream bos = null;
        // The content is gzip-compressed before it is encrypted
        try {
            contentByte = content.getBytes("UTF-8");
            bos = new ByteArrayOutputStream();
            GZIPOutputStream os = new GZIPOutputStream(bos);
            os.write(contentByte);
            // finish writes the gzip trailer; reading bos before it would give truncated
            // compressed data.
            os.finish();
            bos.flush();
            compressBytes = bos.toByteArray();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // PKCS5 padding rounds up to the 16-byte block, so for example 20 compressed bytes become
        // 32 bytes of ciphertext.
        byte[] contentEncryptBytes = cipher.doFinal(compressBytes);
        // Flag 8 is Base64.URL_SAFE, which uses '-' and '_' in place of '+' and '/'.
        base64Content = Base64.encodeToString(contentEncryptBytes, 8);
        return base64Content;
    }

    static String encryptRSA(byte[] data, String publicKeyString)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The public key string must use the same URL-safe Base64 alphabet as the output.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyString, 8));
        java.security.KeyFactory keyFactory;
        keyFactory = java.security.KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = null;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS1 padding caps the input at the modulus size minus 11 bytes, for example 245 bytes
        // with a 2048-bit key, so a 32-byte AES key fits.
        byte[] bySecretKey = cipher.doFinal(data);
        return Base64.encodeToString(bySecretKey, 8);
    }

    /**
     * Hashing a random UUID yields 32 bytes, the AES-256 key size.
     */
    static byte[] generateKey() throws NoSuchAlgorithmException {
        String chars = UUID.randomUUID().toString();
        final MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(chars.getBytes());
        byte[] result = sha.digest();
        return result;
    }

    private static byte[] generateLocalKey(final String plainText) throws NoSuchAlgorithmException {
        final MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(plainText.getBytes());
        byte[] result = sha.digest();
        return result;
    }

    /**
     * The same plainText always hashes to the same key, so an encrypting and a decrypting cipher
     * built from one string match.
     */
    static Cipher getCipher(String plainText, int encryptMode)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] key;
        key = generateLocalKey(plainText);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(encryptMode, secretKey);
        return cipher;
    }
}
