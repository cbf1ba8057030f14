/*
 * Wraps android.util.Log so each of five levels writes only when its own private static flag is
 * true. The flags start false and nothing in this class sets them. Messages become text through
 * toString, so a null message throws only when its level is on.
 */
package com.sellalor.android.common;

import android.util.Log;

public class ALog {
    private static boolean eLevel;
    private static boolean vLevel = false;
    private static boolean dLevel;
    private static boolean iLevel;
    private static boolean wLevel;

    public static void v(Object msg) {
        if (vLevel) {
            Log.v("v级别日志", msg.toString());
        }
    }

    public static void d(Object msg) {
        if (dLevel) {
            Log.d("d级别日志", msg.toString());
        }
    }

    public static void i(Object msg) {
        if (iLevel) {
            Log.i("i级别日志", msg.toString());
        }
    }

    public static void w(Object msg) {
        if (wLevel) {
            Log.w("w级别日志", msg.toString());
        }
    }

    public static void e(Object msg) {
        if (eLevel) {
            Log.e("e级别日志", msg.toString());
        }
    }

    /**
     * Joins both messages' text with no separator between them.
     */
    public static void e(Object msg1, Object msg2) {
        if (eLevel) {
            Log.e("e级别日志", msg1.toString() + msg2.toString());
        }
    }
}
