/*
 * Splash screen that opens MainActivity straight away. On create it sets the app status, shows the
 * layout, and starts an outside-IP lookup. It runs the repository's one-time refresh, syncs time,
 * initializes config and warns if there is no network. It then launches MainActivity with the
 * incoming channelId and channelName extras and finishes. A returned result with request code 1
 * also launches MainActivity.
 */
package valtalio.cast;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.main.MainActivity;
import com.app.service.response.RspNetIp;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.RxActivity;

import unnamed.ConfigKeys;
import unnamed.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.SharedPreferencesUtils;
import unnamed.TimeManager;
import unnamed.SplashRepository;
import unnamed.ActivitySplashBinding;
import unnamed.AppStatus;
import unnamed.ApiClient;
import android.databinding.DataBindingUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class SplashActivity extends RxActivity {

	private SplashRepository splashRepository;

	private static final String tag = "SplashActivity";

	private final int requestCode = 1;

	@Override
	protected void onCreate(final Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		AppStatus.setStatus(1);
		ActivitySplashBinding binding = DataBindingUtil.setContentView(this,
				R.layout.activity_splash);
		Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
		binding.executePendingBindings();
		splashRepository = new SplashRepository(this);
		// The lookup starts before the launch below and finishes after this activity is gone.
		fetchOutsideIp();
		// The refresh runs only on the first launch and only if the repository asks for it.
		// Because setInitialized(true) follows, later launches skip it.
		if (!splashRepository.isInitialized()) {
			if (splashRepository.needsRefresh()) {
				splashRepository.refresh();
			}
		}
		splashRepository.setInitialized(true);
		splashRepository.start();
		TimeManager.instance.syncTime();

		ConfigKeys.Companion.getInstance().init(this, null);
		// The toast only warns. The launch below still goes ahead with no network.
		if (!DeviceUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_bad, Toast.LENGTH_LONG).show();
		}
		// startMainIfReady checks nothing and calls startMainActivity directly, so onCreate always
		// ends by leaving the splash.
		startMainIfReady();
	}

	@Override
	public void finish() {
		Logger.instance.log(tag, "[finish]");
		super.finish();
	}

	private void startMainIfReady() {
		startMainActivity();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Kotlin's intrinsic throws if the result intent is null, before the request code is
		// compared.
		Intrinsics.checkParameterIsNotNull(data, "data");
		super.onActivityResult(requestCode, resultCode, data);
		if (this.requestCode == requestCode) {
			startMainActivity();
		}
	}

	private void startMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// Missing extras come back as null and are passed on as null, so MainActivity sees the
		// same keys either way.
		String channelId = getIntent().getStringExtra("channelId");
		String channelName = getIntent().getStringExtra("channelName");
		Logger.instance.log(tag, "[onEventFromView] channelId:" + channelId);
		intent.putExtra("channelId", channelId);
		intent.putExtra("channelName", channelName);
		Logger.instance.log(tag, "[onEventFromView] start MainActivity 1");
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	private static void fetchOutsideIp() {
		// The request runs on the io scheduler and is handled on the main thread. A failure is
		// only logged, and the stored IP keeps its previous value. It outlives the splash, which
		// finishes at once; static, so its callbacks hold no reference to the finished activity.
		ApiClient.retrofit().create(ApiClient.IpApi.class).getIp("http://ip.chinaz.com/getip.aspx")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public final void accept(String it) {
						RspNetIp rspNetIp = new Gson().fromJson(it, RspNetIp.class);
						// The parsed IP overwrites the stored outside IP on every successful
						// lookup.
						SharedPreferencesUtils.instance.setOutsideNetIp(rspNetIp.getIp());
						Logger.instance.log(tag, "getOutsideNetIp, success! ip = " + rspNetIp.getIp());
					}
				}, new Consumer<Throwable>() {
					@Override
					public final void accept(Throwable it) {
						Logger.instance.log(tag, "getOutsideNetIp, error! msg = " + it.getMessage());
					}
				});
	}
}
