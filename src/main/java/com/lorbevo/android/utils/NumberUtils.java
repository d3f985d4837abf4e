package com.lorbevo.android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    /** At most one decimal, without a trailing zero: 1.25 gives "1.3", 300.0 gives "300". */
    public static String retain01(double value) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** Exactly two decimals: 1.5 gives "1.50". */
    public static String retain2(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
