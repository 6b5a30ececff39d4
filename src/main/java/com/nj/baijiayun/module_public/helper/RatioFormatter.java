/*
 * Formats an int as a decimal with two places, reading it as hundredths. formatRatio always keeps
 * both decimals, while formatRatioTrimmed drops them when both are zero.
 */
package com.nj.baijiayun.module_public.helper;

import java.text.NumberFormat;

/**
 * 整数格式化为两位小数字符串的工具类
 */
public class RatioFormatter {
    private static NumberFormat percentFormat;

    /**
     * 将字符串转为int
     */
    public static int parseRatio(String ratio) {
        // Throws NumberFormatException for null or non-numeric input.
        return Integer.parseInt(ratio);
    }

    static {
        percentFormat = NumberFormat.getPercentInstance();
    }

    public static String formatRatio(int ratio) {
        // Negative input is clamped to zero, which gives "0.00".
        if (ratio < 0) {
            ratio = 0;
        }
        StringBuilder result = new StringBuilder();
        // Values under 100 are pure fractions: 5 gives "0.05" and 42 gives "0.42".
        if (ratio < 10) {
            result.append("0.0");
            result.append(ratio);
        } else if (ratio < 100) {
            result.append("0.");
            result.append(ratio);
        } else {
            // The value splits into a whole part and a two-digit fraction: 1205 gives "12.05", and
            // 300 gives "3.00".
            result.append(ratio / 100);
            result.append(".");
            int fraction = ratio % 100;
            if (fraction < 10) {
                result.append("0");
            }
            result.append(fraction);
        }
        return result.toString();
    }

    public static String formatRatioString(String ratio) {
        // Throws NumberFormatException for null or non-numeric input.
        return formatRatioTrimmed(Integer.parseInt(ratio));
    }

    public static String formatRatioTrimmed(int ratio) {
        if (ratio < 0) {
            ratio = 0;
        }
        StringBuilder result = new StringBuilder();
        if (ratio < 10) {
            result.append("0.0");
            result.append(ratio);
        } else if (ratio < 100) {
            result.append("0.");
            result.append(ratio);
        } else {
            result.append(ratio / 100);
            long fraction = ratio % 100;
            // Only a zero fraction is dropped: 300 gives "3", 1230 still gives "12.30", and values
            // under 100 keep their decimals, so 0 gives "0.00".
            if (fraction != 0) {
                result.append(".");
                if (fraction < 10) {
                    result.append("0");
                }
                result.append(fraction);
            }
        }
        return result.toString();
    }
}
