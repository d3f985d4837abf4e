/*
 * Groups int constants for forms: colors, spacing, text sizes and an item limit.
 */
package com.lorbevo.healtheye.form.model;

public final class FormConstants {

    public static final int COLOR_BLUE = 3414802;
    public static final int COLOR_LIGHT = 16034849;

    /**
     * Sizes are integer halves computed at compile time, e.g. 12 / 2 = 6 and 60 / 2 = 30.
     */
    public static final int MARGIN_SMALL = 12 / 2;
    public static final int PADDING = 20 / 2;
    public static final int TEXT_SIZE_SMALL = 36 / 2;
    public static final int TEXT_SIZE_MEDIUM = 38 / 2;
    public static final int TEXT_SIZE_LARGE = 60 / 2;

    public static final int COLOR_RED = -15369593;
    public static final int COLOR_YELLOW = -265993;
    public static final int COLOR_GRAY = -2630679;

    public static final int MAX_ITEMS = 100;
}
