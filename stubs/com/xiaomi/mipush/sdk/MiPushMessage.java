// Stand-in for the Xiaomi push SDK's message (not to be had here), read from the extras of the
// Intent that PushMessageReceiver gets: KEY_CONTENT, KEY_TOPIC, KEY_ALIAS, KEY_EXTRA_STRING.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {

    public static final String KEY_CONTENT = "content";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_EXTRA_STRING = "extra_string";

    private final String content;
    private final String topic;
    private final String alias;
    private final String extraString;

    public MiPushMessage(Bundle extras) {
        content = extras.getString(KEY_CONTENT);
        topic = extras.getString(KEY_TOPIC);
        alias = extras.getString(KEY_ALIAS);
        extraString = extras.getString(KEY_EXTRA_STRING);
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getExtraString() {
        return extraString;
    }
}
