package com.lorbevo.android.utils;

public class ReflectionUtils {

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return target.getClass().getMethod(name, types).invoke(target, args);
    }
}
