/*
 * Handles a check-in response by showing a toast that tells whether the user had already checked
 * in or has just succeeded. It then copies the returned streak, last check-in, today's and
 * tomorrow's gold and the gold total into the cached user info, and posts a check-in-success
 * event. A null response or null data does nothing.
 */
package unnamed;

import com.app.service.response.RspCheckIn;

import valtalio.cast.R;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;

final class CheckInConsumer implements Consumer<RspCheckIn> {
	@Override
	public final void accept(RspCheckIn t) {
		if (t != null) {
			RspCheckIn.DataBean data = t.getData();
			if (data != null) {
				boolean alreadyCheckin = data.getAlready_checkin();
				ToastUtils.instance.showToast(
						alreadyCheckin ? R.string.check_in_already : R.string.check_in_succeed);
				// The success event below is still posted when no user info is cached.
				UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
				if (userInfo != null) {
					userInfo.setCheckinDays(data.getCheckin_days());
					userInfo.setLastCheckin(data.getLast_checkin());
					userInfo.setTodayGold(data.getToday_gold());
					userInfo.setTomorrowGold(data.getTomorrow_gold());
					userInfo.setGold(data.getGold());
					UserSession.INSTANCE.setUserInfo(userInfo);
				}
				
				EventBus.getDefault().post(new EventMessage<>(EventKeys.INSTANCE.getCheckInSuccessKey()));
			}
		}
		
	}
	
	public final static CheckInConsumer INSTANCE = new CheckInConsumer();

	private CheckInConsumer() {
	}
}
