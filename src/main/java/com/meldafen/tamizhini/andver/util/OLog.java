/*
 * Wraps android.util.Log so every call does nothing unless DO_LOG is true, tagging output as the
 * shared TAG, then "@", then the caller's tag.
 */
package com.meldafen.tamizhini.andver.util;

import android.util.Log;

public final class OLog {

    /*
    * set V2E to true to temporarily set all .v calls to .e
    */
    private static boolean V2E = false;

    public static boolean DO_LOG = false;

    private static String TAG = "GameUtil";

    /**
     * Replaces the static TAG that every caller shares.
     */
    public OLog(String tag) {
        TAG = tag;
    }

    public static void v(String sTag, String msg) {
        // With V2E on, verbose messages go through e under the shared TAG, still only when DO_LOG
        // is true.
        if (V2E) {
            e(TAG, msg);
        } else if (DO_LOG) {
            Log.v(TAG + "@" + sTag, msg);
        }
    }

    public static void d(String sTag, String msg) {
        if (DO_LOG) {
            Log.d(TAG + "@" + sTag, msg);
        }
    }

    public static void i(String sTag, String msg) {
        if (DO_LOG) {
            Log.i(TAG + "@" + sTag, msg);
        }
    }

    public static void w(String sTag, String msg) {
        if (DO_LOG) {
            Log.w(TAG + "@" + sTag, msg);
        }
    }

    public static void e(String sTag, String msg) {
        if (DO_LOG) {
            Log.e(TAG + "@" + sTag, msg);
        }
    }

    public static void printStkTrace(Exception e) {
        if (DO_LOG)
            e.printStackTrace();
    }
}
