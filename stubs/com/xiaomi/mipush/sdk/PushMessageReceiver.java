// Stand-in for the Xiaomi push SDK's receiver base (not to be had here; no push service runs).
// onReceive turns an Intent into the callback the SDK would make:
// - ACTION_RECEIVE_MESSAGE with PushCommandMessage.KEY_COMMAND: a command result, b(ctx, command);
//   a "register" result also goes to a(ctx, command) first;
// - ACTION_RECEIVE_MESSAGE with EXTRA_PASS_THROUGH = 1: a pass-through message, a(ctx, message);
// - ACTION_RECEIVE_MESSAGE otherwise: a tapped notification, b(ctx, message);
// - ACTION_MESSAGE_ARRIVED: a notification that arrived, c(ctx, message).
// Messages (not command results) are dropped while MiPushClient.pausePush holds.
// The message fields are the extras PushMessage names.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_PASS_THROUGH = "pass_through";

    /** A pass-through message. */
    public abstract void a(Context context, PushMessage message);

    /** A notification the user tapped. */
    public abstract void b(Context context, PushMessage message);

    /** A notification that arrived. */
    public abstract void c(Context context, PushMessage message);

    /** The result of any command. */
    public abstract void b(Context context, PushCommandMessage message);

    /** The result of the register command. */
    public abstract void a(Context context, PushCommandMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        boolean paused = MiPushClient.isPaused(context);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (paused) return;
            c(context, new PushMessage(extras));
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (extras.containsKey(PushCommandMessage.KEY_COMMAND)) {
                PushCommandMessage command = new PushCommandMessage(extras);
                if ("register".equals(command.getCommand())) {
                    a(context, command);
                }
                b(context, command);
            } else if (paused) {
                return;
            } else if (extras.getInt(EXTRA_PASS_THROUGH) == 1) {
                a(context, new PushMessage(extras));
            } else {
                b(context, new PushMessage(extras));
            }
        }
    }
}
