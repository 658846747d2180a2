// Stand-in for the Xiaomi push SDK's command result (not to be had here), read from the extras of
// the Intent that PushMessageReceiver gets: KEY_COMMAND ("register", "set-alias", ...),
// KEY_ARGUMENTS (a String ArrayList) and KEY_RESULT_CODE (a long, 0 = success).
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

public class MiPushCommandMessage {

    public static final String KEY_COMMAND = "command";
    public static final String KEY_ARGUMENTS = "command_arguments";
    public static final String KEY_RESULT_CODE = "result_code";

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(Bundle extras) {
        command = extras.getString(KEY_COMMAND);
        arguments = extras.getStringArrayList(KEY_ARGUMENTS);
        resultCode = extras.getLong(KEY_RESULT_CODE);
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
