// Stand-in for the Xiaomi push SDK's client (not to be had here): pausePush/resumePush keep the
// switch (default on) in preferences; PushMessageReceiver delivers no message while it is paused.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static final String PREFS = "mipush";
    private static final String KEY_PAUSED = "paused";

    public static void pausePush(Context context, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PAUSED, true).apply();
    }

    public static void resumePush(Context context, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PAUSED, false).apply();
    }

    static boolean isPaused(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PAUSED, false);
    }
}
