/*
 * Small numeric helpers: percentage and ratio turn a fraction into a percent with two decimals,
 * and the rest are equality checks on longs and ints.
 */
package com.welneto.commoncontrol.utils;

public class IntegerUtil {

    /**
     * 功能：将数据转换成百分比,并保留两位小数
     */
    public static float percentage(float num) {
        // Math.round on a float returns an int, so the result saturates for inputs above about
        // 214748. For example, 0.12345 becomes 1234.5, rounds to 1235 and gives 12.35.
        float fl = (float) Math.round(num * 100 * 100) / 100;

        return fl;
    }

    /**
     * 比较两个Long 类型的数据
     *
     * @return 相同返回true,不相同返回false;
     */
    public static boolean compareLong(Long l1, Long l2) {
        // l1 must not be null, or equals throws; a null l2 simply gives false.
        return l1.equals(l2);
    }

    /**
     * 获取比率
     *
     * @param divisor  除数
     * @param dividend 被减数
     * @return 若除数为0或比率不大于0，则返回0f; 否则返回两者之差占除数的百分比
     */
    public static float ratio(long divisor, long dividend) {
        float ratio = 0f;

        if (0 == divisor) {
            return ratio;
        }

        // The ratio is the shortfall of dividend relative to divisor: 200 and 50 give 150 / 200 =
        // 0.75, which percentage turns into 75.0. A dividend of at least divisor returns 0.
        ratio = (float) (divisor - dividend) / divisor;
        if (ratio <= 0) {
            return 0f;
        }

        return percentage(ratio);


    }

    /**
     * 判断int类型的值，是否等于1
     *
     * @return 等于返回true，不相同返回false
     */
    public static boolean intUse(int use) {

        if (use == 1) {
            return true;
        }

        return false;

    }

    public static boolean longCompare(long poolUseLong, long coinCount) {

        if (poolUseLong == coinCount) {
            return true;
        }

        return false;
    }
}
