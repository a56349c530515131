/*
 * Holds one shared Gson instance with default settings.
 */
package com.eldanix.base.util;

import com.google.gson.Gson;

/**
 * 全局共用的Gson实例
 */
public class QDGson {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
