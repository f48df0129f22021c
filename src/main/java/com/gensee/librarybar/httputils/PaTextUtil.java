/*
 * Formats values for display: flips Y/N flags and shortens large counts to units of ten thousand
 * with a W suffix.
 */
package com.gensee.librarybar.httputils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 屏幕显示字段工具类
 */

public class PaTextUtil {

    /**
     * Case-sensitive: only an exact "Y" or "N" is swapped. Null or empty gives "", and any other
     * value comes back unchanged.
     */
    public static String reverseStr(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return "";
        } else if (flag.equals("Y")) {
            return "N";
        } else if (flag.equals("N")) {
            return "Y";
        }
        return flag;
    }

    // 总共多少人学习W展示
    public static String getFormatTotal(int total) {
        if (total < 10000) {
            return total + "";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            df.setRoundingMode(RoundingMode.HALF_UP); //四舍五入
            // Rounds half-up to one decimal, then drops a trailing ".0". For example, 12345 gives
            // 1.2345, then "1.2", then "1.2W"; 19999 rounds to "2.0" and becomes "2W".
            String num = df.format(total / 10000.0);//返回的是String类型
            int i = num.endsWith(".0") ? num.length() - 2 : num.length();
            String nums = num.substring(0, i);
            return nums + "W";
        }
    }


}
