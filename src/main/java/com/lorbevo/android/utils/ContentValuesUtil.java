package com.lorbevo.android.utils;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

public class ContentValuesUtil {

    /**
     * Puts every non-static, non-null field of the entity (and its superclasses) under its field
     * name. A java.sql.Date is written as yyyy-MM-dd, other dates as YEAR_MONTH_TIME_PATTERN.
     */
    public static ContentValues getContentValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Class<?> c = entity.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || values.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(entity);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String key = field.getName();
                if (value == null) {
                    continue;
                } else if (value instanceof java.sql.Date) {
                    values.put(key, value.toString());
                } else if (value instanceof Date) {
                    values.put(key, DateUtils.format((Date) value, DateUtils.YEAR_MONTH_TIME_PATTERN));
                } else if (value instanceof Integer) {
                    values.put(key, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(key, (Long) value);
                } else if (value instanceof Double) {
                    values.put(key, (Double) value);
                } else if (value instanceof Float) {
                    values.put(key, (Float) value);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value);
                } else {
                    values.put(key, value.toString());
                }
            }
        }
        return values;
    }
}
