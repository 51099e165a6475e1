/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.elvano.android.framework;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptUtils {
    /**
     * 小写十六进制的MD5
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as an unsigned number, and %032x puts back leading zeros
            // the number would drop, so a digest starting with byte 0x0a still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
