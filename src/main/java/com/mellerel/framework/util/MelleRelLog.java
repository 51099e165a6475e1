/*
 * Debug and error logging under a caller-given tag, suppressed entirely while open is false, its
 * default.
 */
package com.mellerel.framework.util;

import android.util.Log;

/**
 * 框架日志，MelleRelManager.isOpenLog 开关
 */
public class MelleRelLog {
    public static boolean open;

    public static void d(String tag, String msg) {
        if (open) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (open) Log.e(tag, msg);
    }
}
