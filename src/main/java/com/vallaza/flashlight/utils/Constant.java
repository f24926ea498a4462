/*
 * Shared constants: the wheel's rest angle and its far limit, a time key, and the preference key
 * and fallback used for the app download address when sharing.
 */
package com.vallaza.flashlight.utils;

/**
 * App用到的常量集合
 */
public interface Constant {
    public static final float START_ANGLE = 90;
    public static final float END_ANGLE = 222;
    public static final String STR_TIME = "time";

    /**
     * app下载地址的本地建
     */
    public static final String DOWNAPP_URL = "downapp_url";
    /**
     * app下载地址默认值
     */
    public static final String DEFAULT_DOWNAPP_URL = "http://downloads.example/apk/app.apk";
}
