/*
 * Formats large counts with 亿 or 万 units and turns a nullable Long into a non-negative long.
 */
package com.welneto.commoncontrol.utils;

/**
 * 包括Long数据格式的计量，基础数据判断等功能模块
 */
public class LongUtils {
    /**
     * @return 以亿/万为单位格式化后的数量
     */
    public static String metering(long countLong) {
        System.out.println("metering------------- count = " + countLong);
        String count = null;
        // Dividing by 1e10 and then by percentage's ×100 scales by 1e8 with two decimals:
        // 250000000 becomes 2.5, printed as "2.5亿". Both bounds are strict, so exactly 100000000
        // falls to the 万 branch.
        if (100000000L < countLong) {
            count = String.valueOf(IntegerUtil.percentage(countLong / 10000000000F)) + "亿";
        } else if (100000L < countLong) {
            count = String.valueOf(IntegerUtil.percentage(countLong / 1000000F)) + "万";
        } else {
            count = String.valueOf(countLong);
        }
        return count;
    }

    /**
     * @param base 包括null在内的判断
     * @return 大于0时返回原值,否则返回0
     */
    public static long formBasic(Long base) {
        try {
            // Null, zero and negative values all collapse to 0; positive values are unboxed
            // unchanged.
            if (base == null || base <= 0L) {
                return 0L;
            }
            return base;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }

    }

}
