/*
 * Computes message digests of strings and files and renders them as hex text, using one static
 * MessageDigest created in the static initializer. Every public method is static synchronized, so
 * calls take the class lock in turn and never interleave on the shared digest. hash(String) and
 * hashHex format bytes with Integer.toHexString and pad them with zeros. hashChars, hashUtf8 and
 * hash(File) map each nibble through the HEX_DIGITS table instead.
 */
package com.soltetia.cartoon.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    protected static char[] HEX_DIGITS = { };
    protected static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
    }

    /**
     * 对字符串计算摘要，使用平台默认编码，生成字符串为
     * toHexString结果
     *
     * @param s
     *            源字符串
     * @return 摘要
     */
    public static synchronized String hash(String s) {
        // Reset clears input left by an earlier call. Bytes use the platform default charset, so
        // non-ASCII input can hash differently across devices. Negative bytes get 256 added and
        // values under 16 get a leading "0": byte -1 becomes 255, "ff", and byte 10 becomes "0a".
        digest.reset();
        digest.update(s.getBytes());
        StringBuffer result = new StringBuffer();
        byte[] bytes = digest.digest();
        for (int i = 0; i < bytes.length; i++) {
            int tmp = bytes[i];
            if (tmp < 0)
                tmp += 256;
            if (tmp < 16)
                result.append("0");
            result.append(Integer.toHexString(tmp));
        }
        return result.toString();
    }

    /**
     * 对字符串计算摘要，使用平台默认编码，按HEX_DIGITS
     * 转换为字符数组
     *
     * @param string
     *            源字符串
     * @return 摘要
     */

    public static synchronized String hashChars(String string) {
        // Writes two chars per byte, high nibble first. The & 0xf removes sign extension: byte
        // 0xF0 (-16) >> 4 is -1, and -1 & 0xf is 15.
        byte[] data = string.getBytes();
        digest.reset();
        digest.update(data);
        byte[] bytes = digest.digest();
        final int LEN = bytes.length;
        char c[] = new char[LEN * 2];
        int k = 0;
        for (int i = 0; i < LEN; i++) {
            byte byte0 = bytes[i];
            c[k++] = HEX_DIGITS[byte0 >> 4 & 0xf];
            c[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(c);
    }

    /**
     * 对字符串计算摘要，使用utf-8编码，生成字符串为
     * Integer.toHexString结果
     *
     * @param s
     *            源字符串
     * @return 摘要
     */
    public static synchronized String hashHex(String s) {
        // Uses UTF-8 input; 0xFF & byte gives the unsigned value, and single-digit results get a
        // leading "0" so every byte yields two characters.
        digest.reset();
        try {
            digest.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        byte[] bytes = digest.digest();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                result.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                result.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return result.toString();
    }

    /**
     * 对字符串计算摘要，使用utf-8编码，按HEX_DIGITS转换
     *
     * @param s
     *            源字符串
     * @return 摘要，编码失败时为空字符串
     */
    public static synchronized String hashUtf8(String s) {
        // The only string variant that returns "" when encoding fails instead of digesting
        // nothing.
        digest.reset();
        try {
            digest.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return toHexString(digest.digest());
    }

    /**
     * 对文件内容计算摘要
     *
     * @param file
     *            文件
     * @return 摘要
     */
    public static synchronized String hash(File file) throws IOException {
        // Feeds the file in 1024-byte chunks until read returns 0 or less. digest() then resets
        // the shared digest for the next call. An IOException from opening or reading reaches the
        // caller.
        final FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            digest.update(buffer, 0, len);
        }
        in.close();
        return toHexString(digest.digest());
    }

    private static String toHexString(byte[] b) {
        return toHexString(b, 0, b.length);
    }

    /**
     * Converts b[offset] through b[offset + len - 1]; the buffer is sized len * 2 because each
     * byte gives two characters.
     */
    private static String toHexString(byte[] b, int offset, int len) {
        final StringBuffer sb = new StringBuffer(len * 2);
        final int n = offset + len;
        for (int i = offset; i < n; i++) {
            appendHexByte(b[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // b is promoted to int, and masking with 0xf0 before the shift keeps the index in 0..15
        // even for negative bytes.
        final char h = HEX_DIGITS[(b & 0xf0) >> 4];
        final char l = HEX_DIGITS[b & 0xf];
        sb.append(h).append(l);
    }
}
