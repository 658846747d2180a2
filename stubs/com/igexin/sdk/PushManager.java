// Stand-in for the Getui push SDK (not to be had here; no push server is reached). initialize
// starts the app's push service, registerPushIntentService names the service that gets the
// messages, and turnOnPush/turnOffPush keep the switch (default on) in preferences. A message
// reaches the registered service as an Intent carrying GTIntentService.EXTRA_PAYLOAD (see there).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private static final String PREFS = "getui_push";
    private static final String KEY_PUSH_ON = "push_on";

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context context, Class<T> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentServiceClass) {
        intentService = intentServiceClass;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /** True when push is on and the given class is the registered intent service. */
    boolean delivers(Context context, Class<?> serviceClass) {
        return serviceClass == intentService && prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
