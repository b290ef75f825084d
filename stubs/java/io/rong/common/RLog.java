// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): its log, written to
// android.util.Log with the caller's class and the given tag.
package io.rong.common;

import android.util.Log;

public class RLog {

    private static String tag(Object owner, String tag) {
        return "Rong|" + (owner == null ? "" : owner.getClass().getSimpleName()) + "|" + tag;
    }

    public static void d(Object owner, String tag, String msg) {
        Log.d(tag(owner, tag), msg);
    }

    public static void i(Object owner, String tag, String msg) {
        Log.i(tag(owner, tag), msg);
    }

    public static void e(Object owner, String tag, String msg) {
        Log.e(tag(owner, tag), msg);
    }
}
