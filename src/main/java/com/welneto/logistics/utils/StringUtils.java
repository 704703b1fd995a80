/*
 * Static string helpers that share no state. They cover null and blank checks, and validators for
 * phone numbers, emails, IPs and passwords built from regexes or character-range tests. Other
 * methods convert text: they mask mobile numbers, build hex MD5, turn full-width into half-width,
 * and write Chinese digit numerals and price strings. The class also has regex extraction, a few
 * TextView setters and a raw-resource reader. Apart from small calls to valid, isEmpty and format,
 * each method stands alone.
 */
package com.welneto.logistics.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 是否有效的json数据
     */
    public static boolean isValidJson(final String s) {
        // Only checks that the text is non-empty, starts with { and ends with }. The content is
        // never parsed, so "[1]" and "{x" are false but "{oops}" is true.
        return (valid(s) && s.startsWith("{") && s.endsWith("}"));
    }

    public static boolean isInteger(String val) {
        // The sign and the digits are both optional, so "", "+" and "-" match as well as "-12".
        // isNumber is the stricter check.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(val).matches();
    }

    public static boolean valid(String s) {
        // True for any non-null string with at least one character, whitespace-only text included.
        // isEmpty is the trimming variant.
        return (s != null && s.length() > 0);
    }

    //函数功能: 获得星号手机号
    public static String getStarMobile(String mobile) {
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678". Shorter or empty input is returned unchanged.
        if (valid(mobile) && mobile.length() >= 7) {
            StringBuffer stringBuffer = new StringBuffer();
            String stringHead = mobile.substring(0, 3);
            String stringCenter = "****";
            String stringEnd = mobile.substring(7, mobile.length());
            stringBuffer.append(stringHead);
            stringBuffer.append(stringCenter);
            stringBuffer.append(stringEnd);
            return stringBuffer.toString();
        } else {
            return mobile;
        }
    }

    public static String md5(String token) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            // The bytes hashed are those of the platform default charset.
            md.update(token.getBytes());
            byte b[] = md.digest();
            int i;

            for (byte aB : b) {
                i = aB;
                // Each byte is shifted into 0 to 255 and zero-padded to two hex digits, so -1
                // gives "ff" and 10 gives "0a". The result is 32 lowercase hex characters.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        return buf.toString();

    }

    // 函数功能:检查Email是否有效
    public static boolean checkEmail(String email) {
        // 匹配的是以@分割第一部分可多个字类，数字，下划线。@分割第二部分1-3组复制带.的单词 如 @qq.com
        String reg = "\\w+@(\\w+\\.){1,3}\\w+";
        Matcher m = Pattern.compile(reg).matcher(email);
        return m.find();
    }

    // 函数功能: 加括号
    // 函数名值: 加括号的字符串
    // 输入参数:String 需要加括号的字符串
    // 输出参数: 加了括号的字符串
    public static String addParentheses(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }

    public static String assemblyStatement(Context context, int stringKey,
                                           String replace) {
        // The string resource is used as a format pattern with the one replacement argument.
        return String.format(context.getString(stringKey), replace);
    }

    public static void initItemText(TextView tv, String text) {
        // Null, blank or "null" text leaves whatever the view already shows.
        if (isEmpty(text))
            return;

        tv.setText(text);
    }

    public static void initItemText(TextView tv, String text, String addText) {
        tv.setText(text);

        // text is always set. addText is appended only when isEmpty finds it non-blank.
        if (isEmpty(addText))
            return;

        tv.append(addText);
    }

    public static void initItemText(TextView tv, int text) {
        tv.setText(text);
    }

    public static boolean isEmpty(String str) {
        // Trims before testing, so "  " and " NULL " both count as empty.
        return (str == null || "".equals(str.trim()) || "null"
                .equalsIgnoreCase(str.trim()));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }


    // 函数功能: 获取URL md5验证
    public static String getMd5(String url) {
        // Returns the part after the last '/', or the whole string when there is none. For
        // example, "a/b/c.png" gives "c.png".
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static String getFromRaw(Context context, int resourceId) {
        // Try-with-resources closes the stream. The bytes are decoded as UTF-8, and any exception
        // is printed and yields an empty string.
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            String result = "";
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 将字符串转为unicode
    public static String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 171941) {// 汉字范围 \u4e00-\u9fa5 (中文)
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 (U+3000, the ideographic space) becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126. For example,
            // 65313 (full-width A) becomes 65 ('A').
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    // 函数功能: 是否是数字
    public static boolean isNumber(String str) {
        try {
            // Accepts whatever Long.parseLong accepts, so a leading sign passes. Spaces, decimals
            // and values beyond the long range return false.
            Long.parseLong(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 函数功能: 判断是否是IP
    public static boolean isIp(String str) {
        try {
            int i = Integer.parseInt(str.substring(0, str.indexOf('.')));
            if (i > 255)
                return false;
            str = str.substring(str.indexOf('.') + 1);
            i = Integer.parseInt(str.substring(0, str.indexOf('.')));
            if (i > 255)
                return false;
            str = str.substring(str.indexOf('.') + 1);
            i = Integer.parseInt(str.substring(0, str.indexOf('.')));
            if (i > 255)
                return false;
            str = str.substring(str.indexOf('.') + 1);
            i = Integer.parseInt(str);
            if (i > 255)
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 函数功能: 验证手机号（11位，开头为1，第二位是3,4,5,6,7,8）
    public static boolean checkPhoneNo(String str) {
        // 判断长度
        if (str.length() != 11) {
            return false;
        }
        // 判断字符
        if (!str.matches("\\d+")) {
            return false;
        }
        // 判断开头
        if (!str.startsWith("1")) {
            return false;
        }

        // 判断第二位
        char b = str.charAt(1);
        // After the length, digit and leading-1 tests, the second digit must be 3 to 8. For
        // example, "13812345678" passes and "12812345678" fails.
        switch (b) {
            case '3':
                return true;
            case '4':
                return true;
            case '5':
                return true;
            case '6':
                return true;
            case '7':
                return true;
            case '8':
                return true;
            default:
                return false;
        }
    }

    // 函数功能: 判断密码长度
    public static boolean checkPassLength(String pass) {
        // Any length of six or more is accepted, with no upper limit here.
        if (6 <= pass.length()) {
            return true;
        } else {
            return false;
        }
    }

    // 函数功能: 判断密码是否有非法字符
    public static boolean checkPassNo(String pass) {
        // Rejects only a space, '*', '/' or '\'. Every other character passes.
        if (pass.contains(" ") || pass.contains("*") || pass.contains("/")
                || pass.contains("\\")) {
            return false;
        } else {
            return true;
        }

    }

    // 函数功能: 验证固定电话的正则表达式
    public static boolean checkFixedTelephone(String fiexdPho) {
        boolean isMatched = false;
        // 012或013或014或015或016或017或019或017或027或028......
        String reg = "0\\d{2,3}-?\\d{7,8}";
        Matcher matcher;
        Pattern pattern = Pattern.compile(reg);
        matcher = pattern.matcher(fiexdPho);
        // matches() needs the whole string to fit: a 0, two or three digits, an optional hyphen,
        // then seven or eight digits. For example, "010-12345678" and "075512345678" both pass.
        isMatched = matcher.matches();
        return isMatched;
    }

    // 函数功能: 验证密码不能全部由非单词字符组成
    public static boolean checkPassWord(String bindPwd) {
        boolean flag = true;
        // False only when every character is a non-word character. An empty string does not match
        // \W+, so it passes.
        if (bindPwd.matches("\\W+")) {
            flag = false;
        }
        return flag;
    }

    // 函数功能: 验证uppno
    public static boolean checkUppoadNo(String uppordNo) {
        // Requires 5 to 18 characters, each an ASCII digit.
        if (uppordNo.length() < 5 || uppordNo.length() > 18) {
            return false;
        } else {
            char[] c = uppordNo.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] < '0' || c[i] > '9') {
                    return false;
                }
            }
        }
        return true;
    }

    // 函数功能: 判断密码规范：只有数字和英文字母
    public static boolean checkPwd(String pwd) {
        // Length must be 6 to 14, and the range tests below allow only ASCII digits and letters.
        // For example, "abc123" passes and "abc_12" fails because '_' lies between 'Z' and 'a'.
        if (pwd.length() < 6 || pwd.length() >= 15) {
            return false;
        }

        char[] c = pwd.toCharArray();

        for (int i = 0; i < c.length; i++) {
            if (c[i] < '0') {
                return false;
            }

            if (c[i] > '9' && c[i] < 'A') {
                return false;
            }

            if (c[i] > 'Z' && c[i] < 'a') {
                return false;
            }

            if (c[i] > 'z') {
                return false;
            }
        }

        return true;
    }

    public static String addQuotes(String str) {
        return "\"" + str + "\"";
    }

    public static String getRMB(double money) {
        Currency currency = Currency.getInstance("CNY");
        // The symbol is the one the JDK gives CNY for Locale.CHINA. The amount always has two
        // decimals, using the default locale's decimal mark.
        String symbol = currency.getSymbol(Locale.CHINA);
        return symbol + String.format("%.2f", money);
    }

    // 逗号分隔的字符串转列表
    public static List<String> stringToArray(String str) {
        List<String> list = new ArrayList<String>();
        // split drops trailing empty strings, so "a,b," gives [a, b]. An empty input gives one
        // empty entry.
        String[] strs = str.split(",");
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
        return list;
    }

    public static String priceTextZ(int price) {

        return "￥" + String.valueOf(price);
    }

    public static String priceText(int price) {
        // Zero gives a bare "0" without the symbol. Every other value, negatives included, gets
        // the symbol.
        if (price != 0) {
            return "￥" + String.valueOf(price);
        }
        return "0";
    }

    public static String priceText(double price) {
        if (0.00 != price) {

            // String.valueOf keeps Java's double formatting, so 12.5 shows as "￥12.5" and 12.0 as
            // "￥12.0".
            return "￥" + String.valueOf(price);
        }

        return "0";
    }

    public static String priceText1(double price) {

        return "￥" + String.valueOf(price);
    }

    public static boolean isIntVal(int a) {
        if (0 == a) {
            return false;
        } else {
            return true;
        }


    }


    // 数组转字符串
    public static <T> String join(T[] array, String cement) {
        // A null array gives null. The first element seeds the buffer, so at least one element is
        // expected. For example, ["a", "b"] with "," gives "a,b", and null elements become "null".
        if (array == null) {
            return null;
        }
        if (array.length == 1) {
            return String.valueOf(array[0]);
        }
        StringBuilder buf = new StringBuilder(String.valueOf(array[0]));
        for (int i = 1; i < array.length; i++) {
            buf.append(cement).append(String.valueOf(array[i]));
        }
        return buf.toString();
    }

    // 文字添加颜色，前后带引号
    public static CharSequence colorText(String conston) {
        SpannableStringBuilder style = new SpannableStringBuilder("“" + conston
                + "”");
        // The span covers the text and both added quotes, hence the length plus 2.
        style.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                conston.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static String intToStr(int num) {
        char[] arr = {'〇', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        char[] numChar = String.valueOf(num).toCharArray();
        int length = numChar.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // Each decimal digit indexes the numeral table, so 105 becomes 一〇五 digit by digit,
            // with no place words.
            builder.append(arr[Integer.valueOf("" + numChar[i])]);
        }
        return builder.toString();
    }

    /**
     * Unlike the trimming single-argument overload, this tests only for null or zero length. A
     * call with exactly one String resolves to the other overload, so this one runs only for zero,
     * two or more arguments, or an explicit array. No arguments gives false.
     */
    public static boolean isEmpty(String... strings) {
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }


    public static int length(String... strings) {

        int length = 0;
        for (String s : strings) {

            // A null or empty argument adds nothing; the others are summed.
            if (s != null && !s.isEmpty()) {
                length += s.length();
            }
        }
        // Prints the total to standard output on every call.
        System.out.println("coin_length" + "--------------------" + length);
        return length;
    }

    /**
     * 字符串化
     */
    public static String fromeString(Object o) {
        if (o == null) {
            return null;
        } else {
            return String.valueOf(o);
        }
    }

    /**
     * 分割
     *
     * @param string 代分割的字符串
     * @param regex  分割的符号
     * @param index  要取的位置
     */
    public static String getSplit(String string, String regex, int index) {
        String[] strings = string.split(regex);
        // A negative index counts from the end, so ("a,b,c", ",", -1) gives "c", and an index
        // still outside the array gives null. regex is a regular expression, so "." or "|" must be
        // escaped.
        if (index < 0) {
            index += strings.length;
        }
        if (index < 0 || index >= strings.length) {
            return null;
        } else {
            return strings[index];
        }
    }

    /**
     * 字符串格式化
     */
    public static String format(final String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 格式化进度信息
     *
     * @param cur 当前
     * @param max 最大
     * @return 进度信息
     */
    public static String getProgress(final int cur, final int max) {
        return format("%d/%d", cur, max);
    }

    /**
     * 获取现在时间：yyyyMMddHHmmss+suffix
     *
     * @param suffix 后缀 可为xml等
     * @return 带后缀的现在时间
     */
    public static String getDateStringWithSuffix(final String suffix) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())
                .concat(".").concat(suffix);
    }

    /**
     * 产生分页index
     *
     * @param start 起始数
     * @param end   结束数
     * @param move  增量
     * @return 一组起始数字区间
     */
    public static String[] range(final int start, final int end, final int move) {
        String[] range;
        if (move > 0) {
            // Counts steps of move from start up to end, including end when it lands on a step, so
            // range(0, 10, 3) gives 0, 3, 6, 9. A move of zero or less gives an empty array.
            int len = (end - start) / move;
            if (len >= 0) {
                range = new String[len + 1];
                for (int i = 0; i != range.length; i++) {
                    range[i] = String.valueOf(start + i * move);
                }
                return range;
            }
        }
        return new String[0];
    }

    /**
     * 截取字符串
     */
    public static String match(String reg, String txt, int index) {
        try {
            Matcher matcher = Pattern.compile(reg).matcher(txt);
            // Only the first match is used. No match gives null, and so does a bad pattern or an
            // out-of-range group, each after its stack trace is printed.
            if (matcher.find()) {
                return matcher.group(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] match(String reg, String txt, int... indexs) {
        try {
            Matcher matcher = Pattern.compile(reg).matcher(txt);
            if (matcher.find()) {
                // Holds one entry per requested group, in request order. An optional group that
                // did not take part in the match gives null.
                String[] result = new String[indexs.length];
                for (int i = 0; i != result.length; i++) {
                    result[i] = matcher.group(indexs[i]);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> matchAll(String reg, String txt, int index) {
        List<String> result = new LinkedList<>();
        try {
            Matcher mc = Pattern.compile(reg).matcher(txt);
            // Collects the group from every successive match. If an exception occurs, the matches
            // gathered so far are returned.
            while (mc.find()) {
                result.add(mc.group(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatMobile(String mobile) {
        StringBuilder builder = new StringBuilder(mobile);
        // Characters 3 to 6 are replaced in place, so the input needs at least seven characters.
        // For example, "13812345678" gives "138****5678", the same as getStarMobile.
        for (int i = 3; i < 7; ++i) {
            builder.setCharAt(i, '*');
        }
        return builder.toString();
    }
}
