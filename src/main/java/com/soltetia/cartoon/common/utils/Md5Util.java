package com.soltetia.cartoon.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text's UTF-8 bytes, as lower-case hex (request signing, download file names). */
public class Md5Util {
    public static String md5Utf8(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
