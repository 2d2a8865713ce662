/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and turns the result into uppercase
 * hex, and decrypts such hex back into a string. Both directions rebuild the key from the key
 * string on every call and use the same getIv bytes, so output only decrypts with the same key and
 * IV. Any exception is printed and the input string is returned unchanged.
 */
package com.lanvezo.tracker;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static String encrypt(String key, String plaintext) {
        if (plaintext == null) {
            return null;
        }
        // on failure the input is returned unchanged
        String ciphertext = plaintext;
        try {
            // getBytes uses the platform default charset, so both ends must share it. DESKeySpec
            // throws if the key has fewer than 8 bytes, and a null key throws too; the catch then
            // returns the plaintext.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIv()));
            // hex-encode the encrypted bytes
            ciphertext = toHex(cipher.doFinal(plaintext.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciphertext;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; buf != null && i < buf.length; ++i) {
            // Masking with 255 turns a negative byte into its unsigned value: -1 gives "ff", and
            // 10 gives "a", which is padded to "0a".
            String tmp = Integer.toHexString(buf[i] & 255);
            if (tmp.length() == 1) {
                result.append('0');
            }

            result.append(tmp);
        }

        // The result is uppercased, so 10 becomes "0A"; fromHex parses both cases.
        return result.toString().toUpperCase(Locale.CHINA);
    }

    private static byte[] getIv() {
        // DES in CBC mode needs an 8-byte IV, and encrypt and decrypt must both get these exact
        // bytes.
        String iv = 12345678 + "";
        return iv.getBytes();
    }

    public static String decrypt(String key, String plaintext) {
        if (plaintext == null) {
            return null;
        }
        // on failure the input is returned unchanged
        String ciphertext = plaintext;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(getIv()));
            // If fromHex rejects the input, the catch returns the input unchanged.
            ciphertext = new String(cipher.doFinal(fromHex(plaintext.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciphertext;
    }

    private static byte[] fromHex(byte[] src) {
        // Each output byte needs two hex characters, so an odd-length input such as "0A1" is
        // rejected.
        if ((src.length & 1) != 0) {
            throw new IllegalArgumentException();
        }
        byte[] buf = new byte[src.length / 2];
        for (int i = 0; i < src.length; i += 2) {
            String hex = new String(src, i, 2);
            // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as -1.
            byte b = (byte) Integer.parseInt(hex, 16);
            buf[i / 2] = b;
        }

        return buf;
    }
}
