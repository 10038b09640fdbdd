package com.belvevia.formaintenance.util;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * a - b without binary rounding noise, e.g. 100 - 0.01 gives 99.99.
     */
    public static double subtract(double a, double b) {
        // Double.toString gives the shortest decimal form, so 0.01 subtracts as exactly 0.01
        // rather than its binary value.
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
