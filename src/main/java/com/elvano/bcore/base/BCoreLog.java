/*
 * Writes debug, info, warn and verbose messages under one fixed tag, but only while the static
 * open flag is true; otherwise every call does nothing.
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * 插件部分的日志，MelleRelManager.isOpenLog 开关
 */
public class BCoreLog {
    private static final String TAG = "BCore";
    public static boolean open;

    public static void d(String msg) {
        if (open) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (open) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (open) Log.w(TAG, msg);
    }

    public static void v(String msg) {
        if (open) Log.v(TAG, msg);
    }
}
