/*
 * Static string helpers: a reversible percent escape for command values, a split on the first
 * separator, and number parsing that never throws but falls back to 0 or DEFAULT_LEVEL.
 * EnCodeString and DeCodeString work as a pair, and the three parsers trim the text before
 * parsing.
 */
package com.eldanix.base.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class QDStringUtil {

    /**
     * Level used when the text holds no number, the same value the database migration gives
     * users whose level is unknown.
     */
    public static final int DEFAULT_LEVEL = 99;

    /**
     * 编码命令参数/属性值：'%'、空格、换行、回车写成 %XX，其余字符不变。
     * For example "a b%" gives "a%20b%25"; digits stay as they are.
     */
    public static String EnCodeString(String str) {
        // A null value passes through unchanged, so optional values can be encoded without a check
        // first.
        if (str == null) {
            return null;
        }
        // The capacity is the input length, which is the smallest the result can be; each escaped
        // char adds two more.
        StringBuilder ret = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                // '%' has to be escaped too, otherwise a literal "%20" in the input would decode
                // back into a space.
                case '%':
                    ret.append("%25");
                    break;
                case ' ':
                    ret.append("%20");
                    break;
                case '\n':
                    ret.append("%0A");
                    break;
                case '\r':
                    ret.append("%0D");
                    break;
                default:
                    ret.append(c);
                    break;
            }
        }
        return ret.toString();
    }

    /**
     * EnCodeString的逆过程：%XX 还原成对应字符。null返回null
     */
    public static String DeCodeString(String str) {
        // With no '%' there is nothing to decode, so the same instance is returned without
        // building a copy.
        if (str == null || str.indexOf('%') < 0) {
            return str;
        }
        StringBuilder ret = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only a '%' followed by two hex digits is decoded; "50%" or "%zz" keep the '%' as it
            // is, and i + 2 must still be inside the string for both digits to exist.
            if (c == '%' && i + 2 < str.length() && Character.digit(str.charAt(i + 1), 16) >= 0
                    && Character.digit(str.charAt(i + 2), 16) >= 0) {
                // Two hex digits give 0 to 255, so the result is one char, e.g. "%0A" becomes
                // '\n'; any such pair decodes, not only the four that EnCodeString writes.
                ret.append((char) Integer.parseInt(str.substring(i + 1, i + 3), 16));
                // Steps over the two digits just used; the loop's i++ then moves to the char after
                // them.
                i += 2;
            } else {
                ret.append(c);
            }
        }
        return ret.toString();
    }

    /**
     * 按第一个分隔符拆成两段，例如 ("a:b:c", ":") 得到 ["a", "b:c"]；没有分隔符时为 [str, ""]
     */
    public static String[] splitByFirstChar(String str, String sep) {
        // str and sep must not be null; only the first occurrence of sep counts.
        int index = str.indexOf(sep);
        if (index < 0) {
            return new String[]{str, ""};
        }
        // Skipping sep.length() chars allows longer separators: ("k==v", "==") gives ["k", "v"].
        return new String[]{str.substring(0, index), str.substring(index + sep.length())};
    }

    /**
     * 字符串转int，空或非数字时为0
     */
    public static int strToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // trim lets " 42 " parse as 42; a value out of int range such as "3000000000" throws
            // NumberFormatException and so gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 字符串转long，空或非数字时为0
     */
    public static long strToLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 密级字符串转int，空或非数字时为DEFAULT_LEVEL
     */
    public static int strToLevel(String str) {
        // Unlike strToInt, a failure gives DEFAULT_LEVEL (99) instead of 0, so "" and "abc" both
        // become 99 while "0" stays 0.
        if (TextUtils.isEmpty(str)) {
            return DEFAULT_LEVEL;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_LEVEL;
        }
    }
}
