/*
 * Formats a double to at most two decimals with half-up rounding.
 */
package com.pelvolin.frame.util;

import java.math.BigDecimal;

/**
 * 数字格式化
 */
public class StringFormatUtil {

    /**
     * 保留两位小数并去掉末尾的 0，例如 12.50 显示为 12.5，3.0 显示为 3
     */
    public static String formatFloat(double value) {
        // Going through Double.toString avoids the binary expansion of the double: 2.675 becomes
        // 2.68, whereas new BigDecimal(2.675) would round down.
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Zero is special-cased so a zero result always prints as "0".
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }
}
