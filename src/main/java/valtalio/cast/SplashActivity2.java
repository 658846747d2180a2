/*
 * Splash variant that logs an analytics event on entry, shows the splash layout and finishes when
 * a result with request code 1 comes back. Its constants and a mutable counter are static fields
 * of the outer class. They are reached through the Companion singleton and static bridge methods.
 * The Companion getters read the fields at call time, so it does not matter that the static block
 * assigns Companion before the constants.
 */
package valtalio.cast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.base.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SplashActivity2 extends BaseFragmentActivity {

	public static final Companion Companion;
	/**
	 * Per-instance flag, so a recreated activity starts with it false again.
	 */
	private boolean started;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		MobclickAgent.onEvent(this, "enter_splash_activity");
		setContentView(View.inflate(this,
				R.layout.activity_splash, null));
		ensureStarted();
	}

	@Override
	public void finish() {
		Logger.instance.log(Companion.getTagOf(Companion), "[finish]");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
								   Intent data) {
		Intrinsics.checkParameterIsNotNull(data, "data");
		super.onActivityResult(requestCode, resultCode, data);
		if (Companion.getRequestCode() == requestCode) {
			finish();
		}
	}

	/**
	 * The first call sets the flag and later calls return at once.
	 */
	private void ensureStarted() {
		if (started) {
			return;
		}
		started = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	static {
		// The marker argument is ignored and only selects the public constructor.
		Companion = new Companion(null);
		TAG = "SplashActivity";
		REQUEST_CODE = 1;
		TIMEOUT = 30;
	}

	public static final class Companion {

		private final String getTag() {
			return TAG;
		}

		protected final int getRequestCode() {
			return REQUEST_CODE;
		}

		public final int getTimeout() {
			return TIMEOUT;
		}

		public final void setCounter(final int count) {
			counter = count;
		}

		public final int getCounter() {
			return counter;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}

		/**
		 * Static entry to the private tag getter, used by finish() for its log tag.
		 */
		public static final String getTagOf(Companion companion) {
			return companion.getTag();
		}
	}

	/**
	 * The Companion's values for Kotlin callers, which can't reach the Companion field (Kotlin
	 * reads SplashActivity2.Companion as the nested class).
	 */
	public static long getTimeout() {
		// The int timeout of 30 is widened to long here.
		return Companion.getTimeout();
	}

	public static int getCounter() {
		return Companion.getCounter();
	}

	public static void setCounter(final int count) {
		Companion.setCounter(count);
	}

	private static final String TAG;
	private static final int REQUEST_CODE;
	private static final int TIMEOUT;
	/**
	 * Shared by every instance for the life of the process and changed only through setCounter.
	 */
	private static int counter;
}
