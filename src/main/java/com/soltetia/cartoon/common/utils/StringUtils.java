/*
 * Static helpers for text and value handling: null- and blank-tolerant checks, and conversions
 * that fall back to defaults instead of throwing. They also convert between ASCII and full-width
 * forms, shorten large counts, mask numbers and fill Mustache templates. isEmptyString,
 * isBlankObject, isEqual and the toString helpers define what empty and equal mean. Several other
 * methods and every alias at the end forward to them.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.kankan.manhua.R;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /*@formatter:off*/
    /**
     * 邮箱地址匹配！
     * 1:"\\w+"表示一个或多个字符，指英文字母（包含大小写字母），数字（0至9），下划线；
     * 2:"+" , "-" , "."表示特殊字符，可以出现一次或者是多次，中括号里面的是一个符号的集合；
     * 3:*表示0到到多个。
     */
    /*@formatter:on*/
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 作用:URL-0
     */
    public static String addHttpPrefix(String url) {
        if (url == null)
            return "";
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return "http://" + url;// * 添加Http前缀
        return url;
    }

    /**
     * 作用: 半角转换为全角
     */
    public static String toFullWidth(String input) {
        // Space 32 becomes the ideographic space 12288, and every other character below 127 moves
        // up by 65248, e.g. 'A' (65) becomes 65313. Other characters stay as they are. input must
        // not be null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32)
                c[i] = (char) 12288;
            else if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 作用:去空格-1
     */
    public static String removeWhitespace(String input) {
        if (input != null) {
            // \s also covers tab, CR and LF, so every whitespace character anywhere in the text is
            // removed, not only at the ends; null gives "".
            Pattern tab_CR_LF_Space = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = tab_CR_LF_Space.matcher(input);
            return m.replaceAll("");
        } else {
            return "";
        }

    }

    /**
     * 作用:全角转换为半角
     */
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Reverses toFullWidth: 12288 becomes a space and 65281–65374 drop by 65248, e.g.
            // 65313 becomes 'A'.
            if (c[i] == 12288)
                c[i] = 32;
            else if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 检测字符串是否为空
     */
    public static boolean isEmptyString(String str) {
        // Null, "" and the literal text "null" count as empty. Otherwise the string is empty only
        // if every character is a space, tab, CR or LF, so "  \n" is empty but "a " is not.
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测空对象是否为空
     */
    public static boolean isBlankObject(Object str) {
        // Unlike isEmptyString, the text "null" is not blank here. The test runs on
        // str.toString(), so any object whose text is only spaces, tabs, CR or LF counts as blank.
        if (str == null || "".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.toString().length(); i++) {
            char charAt = str.toString().charAt(i);
            if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测数组是否为空
     *
     * @param array 任意数组
     * @return true为空 false不为空
     */
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 检测传入List是否为空
     *
     * @param list 任意List
     * @return true为空 false不为空
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断两个对象是否相等
     *
     * @param o1 对象1，可为null
     * @param o2 对象2，可为null
     * @return 是否相等
     */
    public static boolean isEqual(Object o1, Object o2) {
        // Two nulls are equal and a null first argument with a non-null second is not; otherwise
        // o1.equals(o2) decides.
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * 如果目标对象是空的，则返回空字符串，否则返回该对象的合法字符串表达
     *
     * @param str Object 目标
     *
     * @return String
     */
    public static String toStringSafe(Object str) {
        // Blank follows isBlankObject, so whitespace-only values also become "", while
        // toStringOrEmpty maps only null.
        return isBlankObject(str) ? "" : str.toString();
    }

    /**
     * 如果目标对象是空的，则返回空字符串，否则返回该对象的合法字符串表达
     *
     * @param str Object 目标
     *
     * @return String
     */
    public static String toStringOrEmpty(Object str) {
        return toStringOrDefault(str, null);
    }

    /**
     * 如果目标对象是空的，返回默认值，且默认值若为空，返回空字符串，否则返回目标对象的合法字符串表达
     *
     * @param obj Object 目标
     * @param dft Object 默认值
     *
     * @return String
     */
    public static String toStringOrDefault(Object obj, Object dft) {
        // Only a null obj falls back: a null dft gives "" and a dft of 0 gives "0". A non-null obj
        // always gives obj.toString(), even when that text is blank.
        return obj == null ? (dft == null ? "" : dft.toString()) : obj.toString();
    }

    /**
     * 如果给定的字符串是 空，则取default值，否则取目标字符串
     *
     * @param target String 目标字符串
     * @param dft    String 默认值
     *
     * @return String
     */
    public static String defaultIfBlank(String target, String dft) {
        // Uses isEmptyString, so "", "null" and whitespace-only targets all return dft.
        return isEmptyString(target) ? dft : target;
    }

    /**
     * 将整形数字格式化成指定长度，并前置0补齐
     *
     * @param digit  int 总留长度
     * @param number int 需要格式化的整形数字
     *
     * @return String 补零后的结果
     */
    public static String formatZeroPadded(int digit, int number) {
        // Builds a format such as "%03d", so (3, 7) gives "007". A longer number is not cut, so
        // (2, 123) gives "123".
        return String.format("%0" + digit + "d", number);
    }

    /**
     * 解析转换为Int类型
     *
     * @param target       Object 需要被解析的目标
     * @param defaultValue int 目标为空或者解析异常时，返回的默认值
     *
     * @return int
     */
    public static int parseIntOrDefault(Object target, int defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        try {
            // The text is parsed exactly as given: "12" gives 12, but " 12", "1.5" or a value
            // beyond int range return defaultValue.
            return Integer.parseInt(target.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toInt(Object obj) {
        if (obj == null) return 0;
        // Null and unparsable values both give 0, so 0 cannot be told apart from a failure.
        return parseIntOrDefault(obj.toString(), 0);
    }

    public static long parseLongSafe(String target) {
        if (target == null) {
            return 0L;
        }

        try {
            // null and unparsable text give 0L, the same as a real zero.
            return Long.parseLong(target);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double parseDoubleSafe(String target) {
        if (target == null) {
            return 0.0d;
        }

        try {
            // null and unparsable text give 0.0, the same as a real zero.
            return Double.parseDouble(target);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * 解析转换为boolean类型
     *
     * @param target 需要被解析的目标
     *
     * @return boolean
     */
    public static boolean toBoolean(Object target) {
        return parseBooleanOrDefault(target, false);
    }

    /**
     * 解析转换为boolean类型，如果解析失败，返回默认值
     *
     * @param target       Object 需要被解析的目标
     * @param defaultValue boolean 解析异常时，返回的默认值
     *
     * @return boolean
     */
    public static boolean parseBooleanOrDefault(Object target, boolean defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        try {
            // Boolean.parseBoolean does not throw. It returns true only for "true" in any letter
            // case, so defaultValue is used only for null, and text such as "yes" gives false.
            return Boolean.parseBoolean(target.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 判断目标是否只由数字组成
     *
     * @param target 需要被解析的目标
     *
     * @return true 是 false 否
     */
    public static boolean isDigitsOnly(Object target) {
        if (target == null) {
            return false;
        }
        // The pattern must cover the whole text. It also matches the empty string, so "" counts as
        // digits only, while "-1" and "1.0" do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(target.toString());
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    public static String removeCitySuffix(String str) {
        // Removes one trailing 市 if present, e.g. 上海市 becomes 上海. str must not be null.
        if (str.endsWith("市")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 验证邮箱地址是否合法
     *
     * @param email 需要判断的邮箱地址
     */
    public static boolean isEmail(String email) {
        // null or whitespace-only input is rejected before the pattern runs.
        if (email == null || email.trim().length() == 0)
            return false;
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * long 转 string
     */
    public static String longToString(long l) {
        String actualValue = "0";
        try {
            actualValue = String.valueOf(l);
        } catch (Exception e) {
        }
        return actualValue;
    }

    /**
     * 将数量显示为万为单位
     */
    public static String formatCount(int count) {
        // Below 10,000 the number is shown as is, negatives included. Up to 99,999,999 it is shown
        // in units of 10,000 with at most one decimal, followed by the str_ten_thousand resource.
        if (count < 10000) {
            return count + "";
        }
        if (count >= 10000 && count < 100000000) {
            int single = count / 10000;
            int decimals = count % 10000 / 1000;
            int hundreds = count % 1000 / 100;
            // Rounding looks only at the hundreds digit. 15,600 splits into 1, 5 and 6, giving
            // 1.6. 19,950 splits into 1, 9 and 9, so the decimal wraps to 0 and the whole part
            // becomes 2.
            if (hundreds >= 5) {
                if (decimals < 9) {
                    decimals += 1;
                } else {
                    decimals = 0;
                    single += 1;
                }
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(single);
            // A zero decimal is left out, so 20,000 shows as 2 with no ".0".
            if (decimals > 0) {
                buffer.append(".");
                buffer.append(decimals);
            }
            return buffer.append(ManhuarenApplication.getInstance().getString(R.string.str_ten_thousand)).toString();
        } else {
            // Same rounding one level up: 150,000,000 gives whole part 1 and decimal 5, so 1.5
            // followed by the str_hundred_million resource.
            int single = count / 100000000;
            int decimals = count % 100000000 / 10000000;
            int hundreds = count % 10000000 / 1000000;
            if (hundreds >= 5) {
                if (decimals < 9) {
                    decimals += 1;
                } else {
                    decimals = 0;
                    single += 1;
                }
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(single);
            if (decimals > 0) {
                buffer.append(".");
                buffer.append(decimals);
            }
            return buffer.append(ManhuarenApplication.getInstance().getString(R.string.str_hundred_million)).toString();
        }
    }

    /**
     * 将数量显示为w为单位
     */
    public static String formatScoreCount(int count) {
        // Zero and negative scores give a fixed label instead of a number, and below 10,000 the
        // plain number is shown. Larger values get formatCount's rounding with a "w" suffix, e.g.
        // 15,600 gives "1.6w".
        if (count <= 0) {
            return "分数";
        }
        if (count < 10000) {
            return count + "";
        }
        int single = count / 10000;
        int decimals = count % 10000 / 1000;
        int hundreds = count % 1000 / 100;
        if (hundreds >= 5) {
            if (decimals < 9) {
                decimals += 1;
            } else {
                decimals = 0;
                single += 1;
            }
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(single);
        if (decimals > 0) {
            buffer.append(".");
            buffer.append(decimals);
        }
        return buffer.append("w").toString();
    }

    /**
     * 去除非法文件名特殊符号
     */
    public static String removeIllegalFilenameChars(String filename) {
        // Strips slashes, backslash, colon, the characters * ? < > | " and @ # $ % ;, newline and
        // tab, then trims. For example, "a/b:c?.png" becomes "abc.png".
        Pattern p = Pattern.compile("[/\\\\:*?<>|\"\\n\\t@#$%;]");
        Matcher m = p.matcher(filename);
        return m.replaceAll("").trim();
    }

    /**
     * 隐藏手机号中间几位数字
     */
    public static String maskPhoneNumber(String phone) {
        // Null, blank or strings of 7 characters or fewer give "". Every run of 3+4+4 digits has
        // its middle four hidden, e.g. "12345678901" becomes "123****8901"; text with no such run
        // comes back unchanged.
        if (isEmptyString(phone) || phone.length() <= 7) return "";
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String floatToString(float source) {
        // Whole values drop ".0" through an int cast, so 3.0f gives "3" while 2.5f stays "2.5".
        // Values printed in exponent form, such as 1.0E10, do not end in ".0" and pass through
        // unchanged.
        if (("" + source).endsWith(".0")) {
            return toStringOrDefault((int) source, 0);
        } else {
            return "" + source;
        }
    }

    public static String trimTrailingZeroPoint(String source) {
        if (isEmptyString(source)) {
            return "";
        }
        // Only a trailing ".0" is cut: "5.0" gives "5", while "5.10" and "5.00" stay as they are.
        if (source.endsWith(".0")) {
            return source.substring(0, source.length() - 2);
        }
        return source;
    }

    public static String fillClickTemplate(String template, float clickDownX, float clickDownY, float clickUpX, float clickUpY) {
        if (isEmptyString(template)) {
            return "";
        }
        // The template is compiled on every call. Placeholders such as {{click_down_x}} are filled
        // with the coordinates as float text, e.g. "12.5".
        Template tpl =
                Mustache.compiler().compile(template);
        Map<String, String> map = new HashMap<>();
        map.put("click_down_x", "" + clickDownX);
        map.put("click_down_y", "" + clickDownY);
        map.put("click_up_x", "" + clickUpX);
        map.put("click_up_y", "" + clickUpY);
        return tpl.execute(map);
    }

    public static String randomDigit() {
        int digit = new Random().nextInt(9);
        if (digit >= 8) {
            return "9";
        }
        if (digit < 0) {
            return "1";
        }
        return "" + digit;
    }

    public static int booleanToInt(boolean value) {
        return value ? 0 : 1;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * True only for a positive count and 0 <= index < count, so (2, 3) is true and (3, 3) is
     * false.
     */
    public static boolean isInRange(int index, int count) {
        return count > 0 && index >= 0 && index < count;
    }

    // Names the callers use for the checks and conversions above.

    /** The reader's name for isEmptyList: null or no elements. */
    public static boolean isEmpty(List list) {
        return isEmptyList(list);
    }

    /**
     * Same rule as isEmptyString, so the text "null" counts as empty here, unlike in isBlank
     * below.
     */
    public static boolean isEmpty(String str) {
        return isEmptyString(str);
    }

    public static boolean isEmptyText(String str) {
        return isEmptyString(str);
    }

    /**
     * isBlank and isEmptyValue follow isBlankObject: whitespace-only values count as blank, but
     * the text "null" does not.
     */
    public static boolean isBlank(Object str) {
        return isBlankObject(str);
    }

    public static boolean isEmptyValue(Object str) {
        return isBlankObject(str);
    }

    public static boolean isListEmpty(List list) {
        return isEmptyList(list);
    }

    public static boolean isEquals(Object o1, Object o2) {
        return isEqual(o1, o2);
    }

    public static boolean isIndexInRange(int index, int count) {
        return isInRange(index, count);
    }

    /**
     * toSafeString and safeToString give "" for blank values, while nullToEmpty and the other
     * toStringOrEmpty aliases below map only null and keep whitespace.
     */
    public static String toSafeString(Object str) {
        return toStringSafe(str);
    }

    public static String safeToString(Object str) {
        return toStringSafe(str);
    }

    public static String nullToEmpty(Object str) {
        return toStringOrEmpty(str);
    }

    public static String filterNull(Object str) {
        return toStringOrEmpty(str);
    }

    public static String toNotNullString(Object str) {
        return toStringOrEmpty(str);
    }

    public static String toNonNullString(Object str) {
        return toStringOrEmpty(str);
    }

    public static String asString(Object str) {
        return toStringOrEmpty(str);
    }

    public static String valueOf(Object str) {
        return toStringOrEmpty(str);
    }

    public static String defaultIfEmpty(String target, String dft) {
        return defaultIfBlank(target, dft);
    }

    public static long toLong(String target) {
        return parseLongSafe(target);
    }

    /**
     * Returns 0 on failure; the two-argument toInt lets the caller choose the fallback.
     */
    public static int toIntValue(Object obj) {
        return toInt(obj);
    }

    public static String formatAmount(int count) {
        return formatCount(count);
    }

    public static int toInt(Object obj, int defaultValue) {
        return parseIntOrDefault(obj, defaultValue);
    }

    /**
     * Falls back to defaultValue only for null, as parseBooleanOrDefault does.
     */
    public static boolean toBoolean(Object target, boolean defaultValue) {
        return parseBooleanOrDefault(target, defaultValue);
    }
}
