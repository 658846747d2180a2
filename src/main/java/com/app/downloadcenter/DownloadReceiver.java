/*
 * Listens for storage broadcasts and asks the application to refresh its storage state when media
 * is mounted or ejected. It acts only on intents that carry the integer extra "isOs" with value 1.
 * The key is available to other code through Companion.getOsKey().
 */
package com.app.downloadcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.StarsChinaTvApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 监听SD卡挂载与弹出广播
 */
public final class DownloadReceiver extends BroadcastReceiver {

    private final static String DOWNLOAD_ACTION = "dopool.player.push.download.second";
    /**
     * Static blocks run in source order, so this key is assigned before Companion is created
     * below.
     */
    private final static String OS_EXTRA_KEY;

    static {
        OS_EXTRA_KEY = "isOs";
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getOsKey() {
            return DownloadReceiver.OS_EXTRA_KEY;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion;

    static {
        Companion companion = new Companion();
        Companion = companion;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        intent.getIntExtra(Companion.getOsKey(), -1);
        // A missing extra reads as -1; any value other than 1 is ignored, whatever the action.
        if (1 == intent.getIntExtra(Companion.getOsKey(), -1)) {
            // Mount and eject trigger the same refresh; any other action passes through with no
            // effect.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                StarsChinaTvApplication.Companion.getInstance().refreshStorage();
            }
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
                StarsChinaTvApplication.Companion.getInstance().refreshStorage();
            }
        }
    }


}
