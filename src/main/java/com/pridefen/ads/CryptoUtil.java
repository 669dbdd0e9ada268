/*
 * Prepares ad HTML for a web view and encrypts or decrypts strings with a seed-keyed block cipher.
 * injectMraidStyles removes the first script mentioning mraid, completes the page skeleton, then
 * adds a fixed viewport tag and style block after each head tag. encrypt pads the text's bytes
 * with random digits to a multiple of 16 and runs encryptBlock on each 16-byte block separately.
 * It then appends one more encrypted block holding the original byte count and returns uppercase
 * hex. Both decrypt methods decrypt every block, read the count from the last one and cut the
 * joined plaintext to that length.
 */
package com.pridefen.ads;

import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.utils.crypto.AesCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加密解密工具类
 */
public final class CryptoUtil {
    private int lastIndex;

    public final int checkIndex(int index) {
        lastIndex = -1;
        if (index >= 0 && index < 0) {
            Vector vector = null;
            Object obj = vector.elementAt(index);
            lastIndex = 0;
        }
        return lastIndex;
    }

    public static String injectMraidStyles(String adContent) {
        StringBuffer stringBuffer = new StringBuffer(adContent);

        // Flag 2 is Pattern.CASE_INSENSITIVE. Only the first match is removed, and because "."
        // does not match line breaks here, a script split across lines is not matched.
        Matcher scriptMatcher = Pattern.compile("<script(?:(?!script>).)*(mraid).*?script>", 2).matcher(
                stringBuffer);
        if (scriptMatcher.find()) {
            stringBuffer.delete(scriptMatcher.start(), scriptMatcher.end());
        }

        boolean hasHtml = adContent.contains("<html");
        boolean hasHead = adContent.contains("<head");
        boolean hasBody = adContent.contains("<body");
        // Returns null for a fragment that has a head or body but no html tag, or an html page
        // with no body. These contains checks read the original text and are case-sensitive.
        if ((!hasHtml && (hasHead || hasBody)) || (hasHtml && !hasBody)) {
            return null;
        }

        String patSplit = System.getProperty("line.separator");
        // A bare fragment is wrapped in a full page, with its content inside a centered div, so
        // the head loop below finds the inserted head.
        if (!hasHtml) {
            stringBuffer.insert(
                    0,
                    "<html>" + patSplit + "<head>" + patSplit
                            + "</head>" + patSplit
                            + "<body><div align='center'>" + patSplit
            );
            stringBuffer.append("</div></body>" + patSplit + "</html>");
        } else if (!hasHead) {
            Matcher m = Pattern.compile("<html[^>]*>", 2).matcher(stringBuffer);

            int fromIndex = 0;
            while (m.find(fromIndex)) {
                stringBuffer.insert(m.end(), patSplit + "<head>" + patSplit + "</head>");
                fromIndex = m.end();
            }
        }

        StringBuilder style = new StringBuilder();
        style.append("<style>");
        style.append(patSplit);
        style.append("body { margin:0; padding:0;");
        style.append("}");
        style.append(patSplit);
        style.append("*:not(input) { -webkit-touch-callout:none; -webkit-user-select:none; -webkit-text-size-adjust:none; }");
        style.append(patSplit);
        style.append("</style>");

        Matcher headMatcher = Pattern.compile("<head[^>]*>", 2).matcher(stringBuffer);
        int fromIndex = 0;
        // The viewport tag and style block go right after every opening head tag. The next search
        // starts at the matched tag's end, inside the inserted text, which holds no head tag.
        while (headMatcher.find(fromIndex)) {
            stringBuffer.insert(headMatcher.end(), patSplit
                    + "<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no' />"
                    + patSplit + style);
            fromIndex = headMatcher.end();
        }
        return stringBuffer.toString();
    }

    /**
     * 将内容加密
     *
     * @param content 加密的内容
     * @param seed    密钥种子
     * @return 加密后的内容
     */
    public static String encrypt(String content, String seed) {

        // A null or empty content or seed gives null, as does any exception, which is logged.
        if (isEmpty(content) || isEmpty(seed)) {
            return null;
        }

        try {

            List<byte[]> dataBlock = new ArrayList<byte[]>();
            List<byte[]> dataEncrypt = new ArrayList<byte[]>();

            // Byte count in the platform default charset before padding; decrypt truncates back to
            // this length.
            int dataLength = content.getBytes().length;

            // 对不完整块补齐
            int bytesCount = content.getBytes().length;
            bytesCount = bytesCount % 16;
            // Example: 37 bytes leaves 5, so 11 random ASCII digits of one byte each are appended,
            // giving 48 bytes or three blocks. A length that is a multiple of 16 gets no padding.
            if (bytesCount != 0) {
                StringBuilder fillString = new StringBuilder();
                Random rand = new Random();
                for (int i = 0; i < 16 - bytesCount; i++) {
                    fillString.append((char) ('0' + rand.nextInt(10)));
                }
                content += fillString.toString();

            }

            // 每16byte分为一组,进行加密
            byte[] contentBytes = content.getBytes();
            int block = contentBytes.length / 16;
            // 分组
            for (int i = 0; i < block; i++) {
                byte[] plainTextBlock = new byte[16];
                for (int j = 0, n = i * 16; j < 16; j++, n++) {
                    plainTextBlock[j] = contentBytes[n];
                }
                dataBlock.add(plainTextBlock);
            }

            // 加密分组块
            for (int i = 0; i < dataBlock.size(); i++) {
                byte[] eData = dataBlock.get(i);
                // Each block goes through encryptBlock on its own with the same seed, and no state
                // carries from one block to the next.
                dataEncrypt.add(encryptBlock(seed, eData));
            }

            // 将数据长度填充入块,类似于MD5,最后一个块存储数据的长度
            String a = String.valueOf(dataLength);
            StringBuilder b = new StringBuilder();
            // Each decimal digit becomes a hex pair "0d". For 37 this gives "0307", which is
            // left-padded with zeros to 32 hex characters; hexToBytes then makes 16 bytes ending
            // 0x03, 0x07.
            for (int i = 0; i < a.length(); i++) {
                b.append('0');
                b.append(a.charAt(i));
            }
            String fillStr = "00000000000000000000000000000000";

            a = fillStr.substring(0, fillStr.length() - b.toString().length()) + b;
            byte[] bs = hexToBytes(a);

            // 0-9char填充完成
            for (int i = 0; i < bs.length; i++) {
                // Adding 48 turns each byte from 0 to 9 into the ASCII digit '0' to '9', so the
                // length block holds sixteen digit characters: fourteen '0' followed by '3' and
                // '7'.
                bs[i] += 48;
            }

            // 加密
            dataEncrypt.add(encryptBlock(seed, bs));

            StringBuilder text = new StringBuilder();
            // Each block, the length block included, becomes 32 hex characters, so 37 bytes yields
            // four blocks and 128 characters.
            for (int i = 0; i < dataEncrypt.size(); i++) {
                String s = toHex(dataEncrypt.get(i));
                text.append(s);

            }
            return text.toString().trim();

        } catch (Exception e) {
            YeLog.d("加密失败");
        }

        return null;
    }

    /**
     * 解密
     *
     * @see #decrypt(String, String)
     */
    public static byte[] decrypt(byte[] edata, String seed, String type) {
        // Same scheme as decrypt(String, String) but returns bytes. Type "hex" reads edata as hex
        // text, "binary" uses it as is, and any other type gives null.
        if (edata == null || isEmpty(seed)) {
            return null;
        }

        if ("hex".equals(type)) {
            edata = hexToBytes(new String(edata));
        } else if (!"binary".equals(type)) {
            return null;
        }

        // Trailing bytes short of a whole block are ignored. At least one block is required,
        // because the length is read from the last block.
        int block = edata.length / 16;

        List<byte[]> dataBlock = new ArrayList<byte[]>();
        List<byte[]> dataDecrypt = new ArrayList<byte[]>();

        // 分组
        for (int i = 0; i < block; i++) {
            byte[] plainTextBlock = new byte[16];
            for (int j = 0; j < 16; j++) {
                plainTextBlock[j] = edata[i * 16 + j];
            }
            dataBlock.add(plainTextBlock);
        }

        // 解密分组块
        for (int i = 0; i < dataBlock.size(); i++) {
            byte[] eData = dataBlock.get(i);

            dataDecrypt.add(decryptBlock(seed, eData));
        }

        // 获取数据长度: 最后一块的字符转换回数字
        for (int i = 0; i < dataDecrypt.get(dataDecrypt.size() - 1).length; i++) {
            // Subtracting 48 undoes the digit encoding, so bytes 0,…,0,3,7 are appended as
            // "0000000000000037" and parsed as 37.
            dataDecrypt.get(dataDecrypt.size() - 1)[i] -= 48;
        }

        StringBuilder s = new StringBuilder();
        byte[] bytes = dataDecrypt.get(dataDecrypt.size() - 1);
        for (int i = 0; i < bytes.length; i++) {
            s.append(String.valueOf(bytes[i]));
        }

        int len = Integer.valueOf(s.toString());

        // 合并数据块
        edata = new byte[dataDecrypt.size() * 16];

        for (int p = 0, i = 0; i < dataDecrypt.size(); i++) {
            byte[] tmp = dataDecrypt.get(i);
            for (int j = 0; j < tmp.length; j++) {
                edata[p++] = tmp[j];
            }
        }

        // Truncating to the stored count drops the random digit padding.
        edata = Arrays.copyOf(edata, len);
        return edata;
    }

    /**
     * 将数据解密并复原为String
     *
     * @param edata 加密后的String
     * @param seed  密钥种子
     * @return 解密后的原String
     * @see #encrypt(String, String)
     */
    public static String decrypt(String edata, String seed) {

        // Expects the hex text produced by encrypt. The parsed length is a byte count, so the
        // string is rebuilt in the default charset from exactly that many bytes.
        if (isEmpty(edata) || isEmpty(seed)) {
            return null;
        }

        byte[] data = hexToBytes(edata);

        int block = data.length / 16;

        List<byte[]> dataBlock = new ArrayList<byte[]>();
        List<byte[]> dataDecrypt = new ArrayList<byte[]>();

        // 分组
        for (int i = 0; i < block; i++) {
            byte[] plainTextBlock = new byte[16];
            for (int j = 0; j < 16; j++) {
                plainTextBlock[j] = data[i * 16 + j];
            }
            dataBlock.add(plainTextBlock);
        }

        // 解密分组块
        for (int i = 0; i < dataBlock.size(); i++) {
            byte[] eData = dataBlock.get(i);

            dataDecrypt.add(decryptBlock(seed, eData));
        }

        // 获取数据长度: 最后一块的字符转换回数字
        for (int i = 0; i < dataDecrypt.get(dataDecrypt.size() - 1).length; i++) {
            dataDecrypt.get(dataDecrypt.size() - 1)[i] -= 48;
        }

        StringBuilder s = new StringBuilder();
        byte[] bytes = dataDecrypt.get(dataDecrypt.size() - 1);
        for (int i = 0; i < bytes.length; i++) {
            s.append(String.valueOf(bytes[i]));
        }

        int len = Integer.valueOf(s.toString());

        // 合并数据块
        data = new byte[dataDecrypt.size() * 16];

        for (int p = 0, i = 0; i < dataDecrypt.size(); i++) {
            byte[] tmp = dataDecrypt.get(i);
            for (int j = 0; j < tmp.length; j++) {
                data[p++] = tmp[j];
            }
        }

        return new String(data, 0, len);
    }

    /*
     * 数据分组加密
     */
    private static byte[] encryptBlock(String seed, byte[] data) {

        // A new cipher keyed with the seed's default-charset bytes is created for each block and
        // fills a fresh 16-byte output array.
        AesCipher cr = new AesCipher();
        cr.setKey(seed.getBytes());

        byte[] etxt = new byte[16];
        cr.encrypt(data, etxt);
        return etxt;
    }

    /*
     * 數據分組解密
     */
    private static byte[] decryptBlock(String seed, byte[] eData) {

        // Mirrors encryptBlock: a fresh cipher keyed from the seed bytes decrypts one 16-byte
        // block into a new array.
        AesCipher cr = new AesCipher();
        cr.setKey(seed.getBytes());

        byte[] resultText = new byte[16];
        cr.decrypt(eData, resultText);

        return resultText;
    }

    /*
     * 将二进制转换成16进制
     */
    private static String toHex(byte[] bytes) {
        StringBuilder s = new StringBuilder("");
        String t = "";

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF reads the byte as 0 to 255, so -1 becomes "ff". A single-digit
            // result is zero-padded, so 10 becomes "0a", and uppercasing at the end gives "0A".
            t = Integer.toHexString(bytes[i] & 0xFF);
            if (t.length() == 1) {
                t = '0' + t;
            }
            s.append(t);
        }
        return s.toString().toUpperCase().trim();
    }

    /*
     * 将16进制转换为二进制
     */
    public static byte[] hexToBytes(String hexText) {
        if (hexText == null || hexText.equals("")) {
            return null;
        }

        hexText = hexText.toUpperCase();
        // Two hex characters make one byte, so "1F" gives (1 << 4) | 15 = 31. An odd trailing
        // character is ignored.
        int len = hexText.length() / 2;
        char[] hexChars = hexText.toCharArray();
        byte[] data = new byte[len];

        for (int i = 0; i < len; ++i) {
            int j = i << 1;
            data[i] = ((byte) ((CryptoUtil.hexValue(hexChars[j]) << 4) | CryptoUtil
                    .hexValue(hexChars[j + 1])));
        }

        return data;
    }

    private static byte hexValue(char b) {
        return (byte) "0123456789ABCDEF".indexOf(b);
    }

    private static boolean isEmpty(String target) {
        if (target == null || "".equals(target)) {
            return true;
        }
        return false;
    }
}
