// Stand-in for the Xiaomi push SDK's receiver base (not to be had here; no push service runs).
// onReceive turns an Intent into the callback the SDK would make:
// - ACTION_RECEIVE_MESSAGE with MiPushCommandMessage.KEY_COMMAND: a command result, onCommandResult;
//   a "register" result also goes to onReceiveRegisterResult first;
// - ACTION_RECEIVE_MESSAGE with EXTRA_PASS_THROUGH = 1: a pass-through message, onReceivePassThroughMessage;
// - ACTION_RECEIVE_MESSAGE otherwise: a tapped notification, onNotificationMessageClicked;
// - ACTION_MESSAGE_ARRIVED: a notification that arrived, onNotificationMessageArrived.
// Messages (not command results) are dropped while MiPushClient.pausePush holds.
// The message fields are the extras MiPushMessage names.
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
    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    /** A notification the user tapped. */
    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    /** A notification that arrived. */
    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    /** The result of any command. */
    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    /** The result of the register command. */
    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        boolean paused = MiPushClient.isPaused(context);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (paused) return;
            onNotificationMessageArrived(context, new MiPushMessage(extras));
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (extras.containsKey(MiPushCommandMessage.KEY_COMMAND)) {
                MiPushCommandMessage command = new MiPushCommandMessage(extras);
                if ("register".equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                onCommandResult(context, command);
            } else if (paused) {
                return;
            } else if (extras.getInt(EXTRA_PASS_THROUGH) == 1) {
                onReceivePassThroughMessage(context, new MiPushMessage(extras));
            } else {
                onNotificationMessageClicked(context, new MiPushMessage(extras));
            }
        }
    }
}
