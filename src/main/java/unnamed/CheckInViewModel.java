/*
 * Holds the bindable check-in text, button label and enabled flag for a fragment's check-in view.
 * A click posts a login-request event when no user is logged in. Otherwise it runs the
 * repository's check-in call, which sends its result to CheckInConsumer and its failure to
 * ErrorConsumer. updateCheckInInfo rebuilds the text and button from a check-in record by
 * comparing the last check-in date with today, and resetCheckIn restores the defaults and enables
 * the button.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxFragment;

import valtalio.cast.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public final class CheckInViewModel {
	private final CheckInRepository checkInRepository;
	private final ObservableText<String> checkInText;
	private final ObservableText<String> checkInButtonText;
	private final ObservableBoolean checkInEnabled;
	
	public CheckInViewModel(RxFragment mFragment) {
		super();
		checkInRepository = new CheckInRepository(mFragment);
		checkInText = new ObservableText<>(AppResources.instance.getString(R.string.check_in_default));
		checkInButtonText = new ObservableText<>(AppResources.instance.getString(R.string.checkin_button));
		// The button starts disabled until updateCheckInInfo or resetCheckIn enables it.
		checkInEnabled = new ObservableBoolean(false);
	}
	
	public static final Companion Companion = new Companion();
	
	public final ObservableText<String> getCheckInText() {
		return checkInText;
	}
	
	public final ObservableText<String> getCheckInButtonText() {
		return checkInButtonText;
	}
	
	public final ObservableBoolean getCheckInEnabled() {
		return checkInEnabled;
	}
	
	public final void onCheckInClick() {
		if (UserSession.INSTANCE.isLoggedIn()) {
			fetchCheckIn();
		} else {
			EventBus.getDefault().post(new EventMessage<>(Companion.getLoginKey()));
		}
	}
	
	private final void fetchCheckIn() {
		checkInRepository.checkIn().subscribe(CheckInConsumer.INSTANCE, ErrorConsumer.INSTANCE);
	}
	
	public final void updateCheckInInfo(CheckInInfo checkInInfo) {
		// Already checked in today: the button is disabled and the text shows gold and streak
		// days, and the button label is left as it was.
		if (isToday(checkInInfo.getLastCheckin())) {
			checkInEnabled.set(false);
			ObservableText<String> observableText = checkInText;
			String format = AppResources.instance.getString(R.string.checkin_continually);
			Object[] args = { checkInInfo.getGold(), checkInInfo.getCheckinDays() };
			String format2 = String.format(format, args);
			observableText.setValue(format2);
		} else {
			// Not checked in today: a positive streak shows the same gold and streak text, while
			// zero or less shows the no-streak text. The button is then enabled and labelled with
			// the reward, e.g. a reward of 5 gives the button string followed by "+5".
			if (checkInInfo.getCheckinDays() > 0) {
				ObservableText<String> observableText = checkInText;
				String format = AppResources.instance.getString(R.string.checkin_continually);
				Object[] args = { checkInInfo.getGold(), checkInInfo.getCheckinDays() };
				String format2 = String.format(format, args);
				observableText.setValue(format2);
			} else {
				checkInText.setValue(AppResources.instance.getString(R.string.checkin_not_continually));
			}
			checkInEnabled.set(true);
			checkInButtonText.setValue(AppResources.instance.getString(R.string.checkin_button) + "+" + checkInInfo.getRewardGold());
		}
	}
	
	/**
	 * A date that does not parse counts as not today. Otherwise the result is true when the
	 * formatted parsed date equals the formatted current date.
	 */
	private final boolean isToday(String t) {
		Date date = TimeUtils.instance.parseIsoDate(t);
		if (date != null) {
			return TextUtils.equals(TimeUtils.instance.formatDate(date),
					TimeUtils.instance.formatDate(new Date()));
		}
		return false;
	}
	
	public final void resetCheckIn() {
		checkInText.setValue(AppResources.instance.getString(R.string.check_in_default));
		checkInEnabled.set(true);
		checkInButtonText.setValue(AppResources.instance.getString(R.string.checkin_button));
	}
	
	/**
	 * The event key that onCheckInClick posts when nobody is logged in.
	 */
	private static final String loginKey = "check_in_login";
	
	public static final class Companion {
		private Companion() {
			super();
		}
		
		public final String getLoginKey() {
			return CheckInViewModel.loginKey;
		}
	}
}
