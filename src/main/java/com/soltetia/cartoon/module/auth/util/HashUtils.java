/*
 * Returns the MD5 of the UTF-8 bytes as 32 upper-case hex characters, or an empty string if the
 * platform has no MD5.
 */
package com.soltetia.cartoon.module.auth.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The token request's sign: the MD5 of the joined fields, in upper-case hex.
 */
public class HashUtils {
    public static String hash(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask makes a negative byte such as -1 print as FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
