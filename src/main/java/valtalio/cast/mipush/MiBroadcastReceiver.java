/*
 * Push SDK receiver that turns messages into app broadcasts and records command results in
 * instance fields. Pass-through messages are rebroadcast with their raw content and receipt time.
 * Clicked notifications are parsed as JSON PushData and rebroadcast with url, title and content
 * extras. Arrived notifications only update the fields. Command results update the registration
 * id, alias, topic or accept-time window, but only when the result code is 0. A successful
 * register result is also saved to PushPrefs.
 */
package valtalio.cast.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.push.PushData;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.PushPrefs;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MiBroadcastReceiver extends PushMessageReceiver{

	private String messageContent;
	private String regId;
	private String alias;
	private String topic;
	private String extraString;
	private String acceptTimeStart;
	private String acceptTimeEnd;
	private final long timestamp = -1;

	@Override
	public void onReceivePassThroughMessage(
			final Context context,
			MiPushMessage message) {
		if (message == null) {
			return;
		}
		messageContent = message.getContent();
		// Only the first non-empty of topic, alias and extra string is recorded. A message with
		// both a topic and an alias sets only topic and leaves the alias field as it was.
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getExtraString())) {
			extraString = message.getExtraString();
		}

		sendPushBroadcast(context, message);
	}

	@Override
	public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
		if (message == null) {
			return ;
		}
		messageContent = message.getContent();
		Logger.d(TAG, "onNotificationMessageClicked: " + messageContent);
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getExtraString())) {
			extraString = message.getExtraString();
		}

		try {
			// Gson returns null for empty content, handled just below. Malformed JSON throws and
			// is swallowed by the catch, so nothing is broadcast.
			PushData pushData = new Gson().fromJson(message.getContent(), PushData.class);
			if (pushData == null) {
				return ;
			}
			Intent intent = new Intent();
			intent.setAction("dopool.player.push.dj");
			// Each extra is added only when present, so receivers of this action must expect
			// missing keys.
			if (pushData.getUrl() != null) {
				intent.putExtra("pushData", pushData.getUrl());
			}
			if (!TextUtils.isEmpty(pushData.getTitle())) {
				intent.putExtra("pushTitle", pushData.getTitle());
			}

			if (!TextUtils.isEmpty(pushData.getContent())) {
				intent.putExtra("pushContent", pushData.getContent());
			}
			// The PushData is built and the intent filled even when context is null, but nothing
			// is sent then.
			if (context != null) {
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// a malformed payload is ignored
		}
	}


	@Override
	public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
		if (message == null) {
			return;
		}
		messageContent = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getExtraString())) {
			extraString = message.getExtraString();
		}
	}

	@Override
	public void onCommandResult(final Context context, MiPushCommandMessage message) {
		if (message == null) {
			return;
		}
		String command = message.getCommand();
		java.util.List<String> arguments = message.getCommandArguments();
		// A missing or short argument list gives null, so a successful command can store null into
		// a field.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// areEqual is null-safe, so a null command matches no branch and changes nothing.
		if (Intrinsics.areEqual("register", command)) {
			if (message.getResultCode() == 0L) {
				regId = cmdArg1;
			}

		} else if (Intrinsics.areEqual("set-alias", command)) {
			if (message.getResultCode() == 0L) {
				alias = cmdArg1;
			}
		} else if (Intrinsics.areEqual("unset-alias", command)) {
			// Unset also stores the argument into alias rather than clearing it, the same as for
			// set.
			if (message.getResultCode() == 0L) {
				alias = cmdArg1;
			}
		} else if (Intrinsics.areEqual("subscribe-topic", command)) {
			if (message.getResultCode() == 0L) {
				topic = cmdArg1;
			}
		} else if (Intrinsics.areEqual("unsubscibe-topic", command)) {
			if (message.getResultCode() == 0L) {
				topic = cmdArg1;
			}
		} else if (Intrinsics.areEqual("accept-time", command)) {
			// accept-time carries two arguments, the window start and end, stored in that order.
			if (message.getResultCode() == 0L) {
				acceptTimeStart = cmdArg1;
				acceptTimeEnd = cmdArg2;
			}
		}
	}

	@Override
	public void onReceiveRegisterResult(final Context context, MiPushCommandMessage cmdResult) {
		if (cmdResult == null) {
			return;
		}
		String command = cmdResult.getCommand();
		java.util.List<String> commandArguments = cmdResult.getCommandArguments();
		String cmdArg1 = ((commandArguments != null && commandArguments.size() > 0) ? commandArguments.get(0) : null);
		// Only a register command with result code 0 is acted on. Other commands reaching this
		// callback are ignored.
		if (Intrinsics.areEqual("register", command)) {
			if (cmdResult.getResultCode() == 0L) {
				regId = cmdArg1;
				// The regId is persisted through PushPrefs so it can still be read after this
				// receiver instance is gone.
				PushPrefs.saveRegId(context, regId);
				Logger.i(TAG, "regid " + regId);
			}
		}
	}

	private void sendPushBroadcast(final Context context, MiPushMessage message) {
		// The analytics event is counted for every pass-through message, even one with empty
		// content that sends no broadcast.
		MobclickAgent.onEvent(context, "receive_push");

		String pushMsg = message.getContent();

		Logger.d(TAG, "processData: " + pushMsg);
		if (!TextUtils.isEmpty(pushMsg)) {
			Intent intent = new Intent();
			intent.setAction("dopool.player.push.tz");
			intent.putExtra("stringpush", pushMsg);
			// The receipt time is added in epoch milliseconds from the device clock.
			intent.putExtra("pushtime", System.currentTimeMillis());
			if (context != null) {
				context.sendBroadcast(intent);
			}
		}
	}

	public static final Companion Companion;

	public static final class Companion {

		private final String getTag() {
			return TAG;
		}


		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}

		public static final String getTagOf(Companion companion) {
			return companion.getTag();
		}
	}

	private static final String TAG;

	static {
		Companion = (new Companion((DefaultConstructorMarker) null));
		TAG = "MiBroadcastReceiver";

	}

}
