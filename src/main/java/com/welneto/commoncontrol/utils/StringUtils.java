/*
 * Static string helpers used across the app. They cover MD5 hex digests, regex checks for email,
 * phone, IP and password input, filling TextViews, price formatting with a yuan sign, full-width
 * to half-width conversion, and regex group extraction. Most helpers are independent; the
 * exceptions are that isEmpty(String) is the emptiness rule used by the TextView helpers, and
 * length relies on the varargs isEmpty overload. OperatorUtils uses md5 and isEmpty(String).
 */
package com.welneto.commoncontrol.utils;

import android.annotation.SuppressLint;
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

/**
 * 包含于String相关的
 * 1 校验 Email 和 电话 均使用的是正则校验
 * 2 初始化 TextView
 * 3 生成 MD5 的方法
 */

public class StringUtils {

    /**
     * Returns the digest as 32 lowercase hex characters, or null if MD5 is unavailable. The input
     * is encoded with the platform default charset, and a null input throws.
     */
    public static String md5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());
            byte[] array = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0, len = array.length; i < len; ++i) {
                int b = array[i];
                // Turns a signed byte into 0..255 and pads it to two digits, so byte -1 gives "ff"
                // and byte 10 gives "0a".
                if(b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch(NoSuchAlgorithmException e) {

        }

        return null;
    }
    public static boolean checkEmail(String str) {
        Pattern p = Pattern.compile("\\w+@(\\w+\\.){1,3}\\w+");
        Matcher m = p.matcher(str);
        boolean b = m.find();
        return b;
    }

    public static String addParentheses(String str) {
        return "(" + str + ")";
    }

    public static String assemblyStatement(Context context,int id, String url) {
        // The resource string is used as a format pattern and the url fills its placeholder.
        String regex_string = context.getString(id);
        String content = String.format(regex_string, url);
        return content;
    }

    public static void initItemText(TextView textView, String text) {
        // Leaves the TextView unchanged when the text is null, blank or "null".
        if(isEmpty(text)) {
        } else {
            textView.setText(text);
        }
    }
    public static void initItemText(TextView textView, String prefixes, String text) {
        // The prefix is always set, and the text is appended only when it is not empty under
        // isEmpty.
        textView.setText(prefixes);
        if(isEmpty(text)) {

        } else {
            textView.append(text);
        }
    }

    public static void initItemText(TextView textView, int text) {
        // The int is treated as a string resource ID by TextView.setText(int).
        textView.setText(text);
    }

    public static boolean isEmpty(String str) {
        // Trims before comparing, so "  " and " NULL " both count as empty.
        return (null == str)
                || "".equals(str.trim())
                || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String getMd5(String url) {
        // Returns the text after the last '/'. A string without '/' is returned whole, because
        // lastIndexOf gives -1 and substring(0) keeps everything.
        int i = url.lastIndexOf("/");
        return url.substring(i + 1);
    }

    public static String getFromRaw(Context context, int id) {
        String Result = "";
        try (InputStream in = context.getResources().openRawResource(id)) {
            // The buffer is sized from available(), and a single read fills it before the bytes
            // are decoded as UTF-8; any exception leaves the result as "".
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            Result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }


    /*
     * 中文转unicode编码
     */
    public static String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 171941) {// 汉字 (中文)
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * 转半角的函数(DBC case)
     *
     * 全角空格为12288，半角空格为32
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Shifts full-width ASCII forms down by 65248, so '！' (65281) becomes '!' (33).
            if (c[i]> 65280&& c[i]< 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
    /**
     * 判断字符串是否为整数
     * @param str
     */
    public static  boolean isNumber(String str){

        boolean tag = true;
        try {
            // Accepts any value parseLong accepts, so "-42" and "+7" pass while " 7", "1.5" and
            // null give false.
            Long.parseLong(str);
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }
    /**
     * 简单的验证是不是ip地址
     */
    public static boolean isIp(String ip) {
        try {
            // Cuts the string at the first three dots and requires each of the four parts to parse
            // as an int of at most 255. "1.2.3" fails because the missing third dot makes
            // substring throw, and "1.2.3.4.5" fails because the last part "4.5" does not parse.
            String temp0 = ip.substring(0,ip.indexOf('.'));
            if (Integer.parseInt(temp0) > 255) {
                return false;
            }
            ip = ip.substring(ip.indexOf('.')+1);
            temp0 = ip.substring(0,ip.indexOf('.'));
            if (Integer.parseInt(temp0) > 255) {
                return false;
            }

            ip = ip.substring(ip.indexOf('.')+1);
            temp0 = ip.substring(0,ip.indexOf('.'));
            if (Integer.parseInt(temp0) > 255) {
                return false;
            }

            ip = ip.substring(ip.indexOf('.')+1);
            if (Integer.parseInt(ip) > 255) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 手机号码验证
     *
     * @param mobile
     *
     * @return flag
     */
    public static boolean checkPhoneNo(String mobile) {
        // A null mobile throws at the length call below.
        boolean flag = false;
        // 获取字符串长度
        int mobileLength = mobile.length();
        // 手机号码标准长度
        int len = 11;

        // kind is 3 only for an 11-character, all-digit string starting with '1'. Otherwise it is
        // 0 or 4 and the switch leaves false. For example "13812345678" gives digitsFactor=1,
        // prefixFactor=3, kind=3, and its second digit '3' passes.
        boolean standardLength = (mobileLength == len);
        int digitsFactor = mobile.matches("\\d+") ? 1 : 0;
        int prefixFactor = mobile.startsWith("1") ? 3 : 4;
        int kind = standardLength ? digitsFactor * prefixFactor : 0;

        switch (kind) {
            case 3:
                // 取得手机的第二位
                char ch = mobile.charAt(1);
                // Accepts a second digit from 3 to 8, so "12812345678" is rejected.
                if ((ch == '3') || (ch == '4') || (ch == '5') || (ch == '6') ||(ch == '7') || (ch == '8') ) {
                    flag = true;
                }
                break;
        }
        return flag;
    }

    /**
     * 检查密码长度
     *
     * @param pw
     */
    public static boolean checkPassLength(String pw) {
        boolean flag = false;
        // Only the minimum of 6 characters is enforced; there is no upper bound.
        if (6 <= pw.length()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 检查密码是否含有空格或* /\
     */
    public static boolean checkPassNo(String ch) {
        boolean flag = false;
        boolean black = ch.contains(" ");
        boolean star = ch.contains("*");
        boolean left = ch.contains("/");
        boolean right = ch.contains("\\");
        // True only when the string contains none of space, '*', '/' or '\'.
        if (!black) {
            if (!star) {
                if (!left) {
                    if (!right) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 电话号码验证
     *
     * @param str
     *            str
     * @return flag
     */
    public static boolean checkFixedTelephone(String str) {
        boolean flag = false;

        /*
         * 整串匹配: 以0开头的2-3位区号, 可选的'-', 然后是7-8位号码
         */
        Pattern pattern = Pattern.compile("0\\d{2,3}-?\\d{7,8}");
        Matcher matcher = pattern.matcher(str);
        // matches() requires the whole string to fit, so "010-12345678" and "075512345678" pass
        // but a trailing extension fails.
        flag = matcher.matches();
        return flag;
    }

    /**
     * 密码不能全部由非单词字符组成
     */
    public static boolean checkPassWord(String str) {
        boolean flag = false;
        // Only a string made entirely of non-word characters, such as "!!!", fails; "" passes
        // because \W+ needs at least one character.
        flag = !str.matches("\\W+");
        return flag;
    }

    /**
     *检验上传资质证书编号
     */
    public static boolean checkUppoadNo(String num){
        int length = num.length();
        // Accepts only ASCII digits, 5 to 18 characters long.
        if(length < 5 || length > 18){
            return false;
        }

        char[] chars = num.toCharArray();
        for(char k : chars){
            if(k < '0' || k > '9'){
                return false;
            }
        }
        return true;
    }
    /**
     *密码检验
     */
    public static boolean checkPwd(String str){
        int length = str.length();
        // Length must be 6 to 14. The condition groups by && first, so any character outside 0-9,
        // A-Z and a-z, including a non-ASCII letter, rejects the string.
        if (length >= 6 && length < 15) {
            for (int i = 0; i < length; i++) {
                char ch = str.charAt(i);
                if (ch < '0'|| ch > '9' && ch < 'A' || ch > 'Z' && ch < 'a' || ch > 'z') {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public static String addQuotes(String str) {
        return "\"" + str + "\"";
    }

    /**
     * 将一个double类型的数据转成rmb
     */
    public static String getRMB(double d) {
        Currency currency = Currency.getInstance("CNY");
        // The currency symbol for Locale.CHINA is put in front of "%.02f", so 3.456 formats as the
        // symbol followed by "3.46"; the number uses the default locale.
        String symbol = currency.getSymbol(Locale.CHINA);
        String format = "%.02f";
        StringBuffer sb = new StringBuffer(format);
        sb.insert(0, symbol);
        format = sb.toString();
        String money = String.format(format, d);
        return money;
    }

    // 将一个逗号分割格式的字符串转为数组
    public static List<String> stringToArray(String brands) {
        List<String> list = new ArrayList<String>();
        // split drops trailing empty parts, so "a,,b," gives ["a", "", "b"].
        String[] split = brands.split(",");
        for (int i = 0; i < split.length; i++) {
            String brand_name = split[i];
            list.add(brand_name);
        }
        return list;
    }
    public static String priceTextZ(int price) {
        String symbol = "￥";
        String p = String.valueOf(price);
        String money = symbol + p;
        return money;
    }
    public static String priceText(int price) {
        String str = null;
        // Zero gives "0" with no symbol, and any other value gets "￥" in front, for example 12
        // gives "￥12".
        if (price != 0) {
            String symbol = "￥";
            String p = String.valueOf(price);
            String money = symbol + p;
            str = money;
        } else {
            str = "0";
        }
        return str;
    }

    public static String priceText(double price) {
        String str = null;
        if (0D != price) {
            String symbol = "￥";
            // String.valueOf keeps the decimal part, so 12.0 gives "￥12.0".
            String p = String.valueOf(price);
            String money = symbol + p;
            str = money;
        } else {
            str = "0";
        }
        return str;
    }
    public static String priceText1(double price) {
        String symbol = "￥";
        String p = String.valueOf(price);
        String money = symbol + p;
        return money;

    }

    public static <T> String join(T[] array, String seperator) {
        // A null array gives null; the array is expected to have at least one element, since the
        // first element is read unconditionally. For example ["a", "b"] joined with "," gives
        // "a,b".
        if (array == null) {
            return null;
        }
        if (array.length == 1) {
            return String.valueOf(array[0]);
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(array[0]));
            for (int i = 1; i < array.length; i++) {
                sb.append(seperator).append(String.valueOf(array[i]));
            }
            return sb.toString();
        }
    }

    public static CharSequence colorText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(
                "“" + text + "”");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
        // The span covers the text plus both added quote marks, so the quotes are colored too.
        sb.setSpan(fcs, 0, text.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static String intToStr(int number) {
        char[] c = {'〇','一','二','三','四','五','六','七','八','九'};
        String str = String.valueOf(number);
        char[] c1 = str.toCharArray();
        int length = c1.length;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Maps each decimal digit to a Chinese numeral, so 105 gives "一〇五". A negative number
            // makes the '-' fail to parse and throws.
            int parseInt = Integer.valueOf(c1[i] + "");
            sb.append(c[parseInt]);
        }
        return sb.toString();
    }

    public static boolean isEmpty(String... texts){
        for(String text : texts) {
            // Unlike isEmpty(String), this overload does not trim and treats "null" as content. It
            // returns true if any argument is null or "".
            if(text==null || text.isEmpty()){
                return true;
            }
        }
        return false;
    }

    public static int length(String... texts){
        int coin_length = 0;
        for (String text : texts) {
            // The whole array is checked on every pass, so one empty argument makes the result 0.
            // For example ("ab", "cd") gives 4, while ("ab", "") gives 0.
            if(!isEmpty(texts)) {
                coin_length = coin_length+text.length();
            }

        }
        System.out.println("coin_length--------------------"+coin_length);
        return coin_length;
    }

    /**
     * 将任何数据类型转换为String类型
     */
    public static String fromeString(Object object) {
        // Null stays null instead of becoming the string "null".
        if (object == null) {
            return null;
        }

        return String.valueOf(object);
    }

    /**
     * 截取字符串,负数代表从末尾起
     */
    public static String getSplit(String str, String regex, int part) {
        String[] split = str.split(regex);
        if (part < 0) {
            // A negative part counts from the end, so ("a/b/c", "/", -1) gives "c"; an index still
            // out of range gives null.
            part = split.length + part;
        }
        if (part < 0 || part >= split.length) return null;
        return split[part];
    }

    public static String format(String format, Object... args) {
        // Formatting follows the default locale, which can change digits and separators.
        return String.format(Locale.getDefault(), format, args);
    }

    public static String getProgress(int complete, int total) {
        return format("%d/%d", complete, total);
    }

    public static String getDateStringWithSuffix(String suffix) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Produces a 14-digit timestamp in the default time zone, then ".", then the suffix.
        return sdf.format(new Date()).concat(".").concat(suffix);
    }

    /**
     * 获取范围字符串数组
     */
    public static String[] range(int start, int end, int step) {
        if (step > 0) {
            // The count of steps rounds down, so range(1, 10, 3) gives "1","4","7","10" and
            // range(1, 9, 3) gives "1","4","7". A step of zero or less gives an empty array.
            int intervalNumber = (end - start) / step;
            if (intervalNumber >= 0) {
                String[] result = new String[intervalNumber + 1];
                for (int pos = 0; pos != result.length; ++pos) {
                    result[pos] = String.valueOf(start + pos * step);
                }
                return result;
            }
        }
        return new String[0];
    }

    /**
     * 获取正则表达式匹配结果
     */
    public static String match(String regex, String string, int groupId) {
        try {
            // Looks only at the first match. It returns null when nothing matches or when the
            // regex or group index is invalid.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                // An optional group that did not take part in the match gives null here.
                return matcher.group(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取正则表达式匹配结果
     */
    public static String[] match(String regex, String string, int... groupIndex) {
        try {
            // With a single int argument, Java picks the non-varargs overload above; this version
            // is used for zero or two or more groups. Each result slot holds the group at the same
            // position in groupIndex.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                String[] result = new String[groupIndex.length];
                for (int pos = 0; pos != result.length; ++pos) {
                    result[pos] = matcher.group(groupIndex[pos]);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取正则表达式匹配结果
     */
    public static List<String> matchAll(String regex, String string, int groupIndex) {
        LinkedList<String> result = new LinkedList<>();
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            // Collects the group from every match in order. If an exception occurs partway, the
            // groups collected so far are still returned.
            while (matcher.find()) {
                result.add(matcher.group(groupIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isIntVal(int error_Id) {
        // True for any non-zero ID, including negative ones.
        boolean toasts = error_Id != 0;
        return toasts;
    }
}
