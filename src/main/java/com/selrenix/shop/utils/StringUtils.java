/*
 * Static helpers for turning server text into numbers, lists and display strings, masking personal
 * data and building request parameters. Most parsers first pass the input through
 * clearStringSpace, which treats null, blank, "null", "[]" and "{}" alike as no value. For such
 * input they return 0 or null instead of parsing.
 */
package com.selrenix.shop.utils;

import android.text.TextUtils;

import com.selrenix.shop.application.MApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public class StringUtils {

    /**
     * Shared compiled pattern used with matches(), so the whole string must be digits.
     */
    private static final Pattern numPattern = Pattern.compile("\\d+");

    /**
     * 清除字符串中的空格，提高健壮性，避免因字符串自带空格而发生逻辑错误
     *
     * @param content 要清除的字符串
     */
    public static String clearStringSpace(String content) {
        // The texts "null", "[]" and "{}" return null just like a null reference, so callers test
        // one value for every empty form.
        if (null == content || "null".equals(content) || "[]".equals(content)
                || "{}".equals(content)) {
            return null;

        } else if (content.trim().length() < 1) {// 去空格后的长度小于1则为空
            return null;

        } else {
            return content.trim();

        }
    }

    /**
     * 提取部分字符串
     */
    public static String subContent(String text, int leng) {
        // Cuts at leng characters and adds an ellipsis, so "abcdef" with 3 gives "abc..."; text no
        // longer than leng comes back unchanged.
        return text.length() > leng ? text.substring(0, leng) + "..." : text;
    }

    /**
     * 字符串转整型
     */
    public static int strToInt(String content) {
        int data = 0;
        // Blank or placeholder input yields 0 without calling the parser; the long, float and
        // double versions below follow the same rule.
        if (StringUtils.clearStringSpace(content) != null) {

            data = Integer.valueOf(content);

        }
        return data;
    }

    /**
     * 字符串转长整型
     */
    public static long strToLong(String content) {
        long data = 0;
        if (StringUtils.clearStringSpace(content) != null) {

            data = Long.valueOf(content);

        }
        return data;
    }

    /**
     * 字符串转浮点
     */
    public static float strToFloat(String content) {
        float data = 0;
        if (StringUtils.clearStringSpace(content) != null) {

            data = Float.valueOf(content);

        }
        return data;
    }

    /**
     * 字符串转double
     */
    public static double strToDouble(String content) {
        double data = 0;
        if (StringUtils.clearStringSpace(content) != null) {
            data = Double.valueOf(content);
        }
        return data;
    }

    /**
     * 验证是否为整数
     */
    public static boolean checkIsInt(String value) {

        // Digits only: "123" matches, while "-1", "1.5" and "" do not.
        Matcher matcher = numPattern.matcher(value);

        return matcher.matches();
    }

    /**
     * double数字转带两位小数的字符串
     */
    public static String saveTwoNumber(double number) {
        // Always two decimals with at least one integer digit, so 3 gives "3.00" and 0.5 gives
        // "0.50"; rounding uses DecimalFormat's default half-even mode.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }


    /**
     * double数字截取到两位小数（舍去其余位）
     */
    public static double saveNoTwoNumber(double number) {
        // Truncates toward zero instead of rounding. For example, 1.239 gives 1.23 and -1.239
        // gives -1.23. The decimal text is cut, so 0.58 (57.999... once multiplied) stays 0.58.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * 将数组里面的值反序
     */
    public static String[] reverseStrValues(String[] values) {
        int length = values.length;
        // Fills a new array back to front and leaves the input untouched; an empty array gives an
        // empty array.
        String[] reversedValues = new String[length];
        for (int i = 0; i < length; i++) {
            reversedValues[i] = values[length - 1 - i];
        }
        return reversedValues;
    }

    /**
     * 字符串转带**的手机号字符串
     */
    public static String getProtectedMobile(String phoneNumber) {
        // Needs at least 11 characters, and shorter input gives "". Characters 0-2 and 7-10 are
        // kept, so "12345678901" becomes "123****8901" and anything past the eleventh character is
        // dropped.
        if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() < 11))
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(phoneNumber.subSequence(0, 3));
        builder.append("****");
        builder.append(phoneNumber.subSequence(7, 11));
        return builder.toString();
    }

    /**
     * 字符串转带**的姓名字符串
     */
    public static String getProtectedName(String name) {
        if (TextUtils.isEmpty(name))
            return "";

        // 保留前两位字符，后面追加**
        StringBuilder builder = new StringBuilder();

        char[] arr = name.toCharArray();
        // Only indices 0 and 1 are kept, so a one-character name "A" gives "A**" and "Alice" gives
        // "Al**".
        for (int i = 0, length = arr.length; i < length; i++) {
            if (i == 0 || i == 1)
                builder.append(arr[i]);
        }

        builder.append("**");
        return builder.toString();
    }

    /**
     * 生成map集合的数据参数
     *
     * @param q      地址
     * @param isLogin 是否登录
     */
    public static Map<String, String> getParamMap(String q, boolean isLogin) {
        // Current time in whole seconds since the epoch, as text.
        String time = String.valueOf((int) (new Date().getTime() / 1000));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("q", q);
        paramsMap.put("time", time);
        // The member's user id is read only for logged-in requests, so anonymous calls never touch
        // MApplication.mMember.
        if (isLogin) {
            String user_id = String.valueOf(MApplication.mMember.getUser_id());
            paramsMap.put("user_id", user_id);
        }

        return paramsMap;
    }

    /**
     * 生成wap借登录地址
     */
    public static String wapLoginUrl(String url) {
        // The path after ".com/" becomes a query string and "/index.html" is removed, so
        // "a.com/b/index.html" becomes "a.com/?b".
        return url.replace(".com/", ".com/?").replace("/index.html", "");
    }

    /**
     * 字符串按分隔符转列表
     */
    public static List<String> strToList(String content, String split) {
        List<String> list = null;
        if (StringUtils.clearStringSpace(content) != null) {
            // split treats the separator as a regular expression, and Arrays.asList gives a
            // fixed-size list that callers cannot add to or remove from. Empty input returns null,
            // not an empty list.
            String[] arr = content.split(split);
            list = Arrays.asList(arr);
        }
        return list;
    }


    /**
     * 计算字符串长度，ASCII字符计1，其他字符计3
     */
    public static int length(String s) {
        // Counts one per ASCII character and three per other character, so "ab" plus one Chinese
        // character gives 5; blank input counts 0.
        if (clearStringSpace(s) == null) {
            return 0;
        }
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isAscii(c[i])) {
                len += 2;
            }
        }
        return len;
    }

    /**
     * True for char values below 0x80, since only those give 0 when divided by 0x80.
     */
    private static boolean isAscii(char c) {
        int k = 0x80;
        return c / k == 0 ? true : false;
    }
}
