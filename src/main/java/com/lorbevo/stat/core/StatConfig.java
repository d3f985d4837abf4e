package com.lorbevo.stat.core;

import java.util.Date;

/**
 * Tokens and the push date that the statistics requests are stamped with.
 */
public class StatConfig {

    public static String ITEM_TOKEN;

    public static String DEVICE_TOKEN;

    public static Date PUSH_DATE;
}
