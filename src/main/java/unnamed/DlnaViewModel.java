/*
 * Backs a screen that shows a casting connection state and up to two channel rows. loadData fills
 * the rows from the application's cached channel list. When no list is cached, it requests a menu
 * page, maps it into channels, caches a non-empty result and fills the rows. Connection events
 * arrive over the event bus between registerEventBus and unregisterEventBus, and they set the
 * connected flag and its message.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import com.app.StarsChinaTvApplication;

import valtalio.cast.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class DlnaViewModel {
	private final ChannelGroupTwoViewModel firstChannel;
	private final ChannelGroupTwoViewModel secondChannel;
	private final ObservableText<String> dlnaMessage;
	private final ObservableBoolean dlnaConnected;
	/**
	 * showChannelOne starts true and is cleared once channel data is in hand, and
	 * showChannelTwoPlaceholder is cleared when there is exactly one channel.
	 */
	private ObservableBoolean showChannelOne;
	private ObservableBoolean showChannelTwo;
	private ObservableBoolean showChannelTwoPlaceholder;
	private final ViewTitleViewModel titleBar;
	
	public DlnaViewModel(Activity activity) {
		super();
		firstChannel = new ChannelGroupTwoViewModel(activity);
		secondChannel = new ChannelGroupTwoViewModel(activity);
		dlnaMessage = new ObservableText<>();
		dlnaConnected = new ObservableBoolean(false);
		showChannelOne = new ObservableBoolean(true);
		showChannelTwo = new ObservableBoolean(true);
		showChannelTwoPlaceholder = new ObservableBoolean(true);
		titleBar = new ViewTitleViewModel(activity);
	}
	
	public final ChannelGroupTwoViewModel getFirstChannel() {
		return firstChannel;
	}
	
	public final ChannelGroupTwoViewModel getSecondChannel() {
		return secondChannel;
	}
	
	public final ObservableText<String> getDlnaMessage() {
		return dlnaMessage;
	}
	
	public final ObservableBoolean getDlnaConnected() {
		return dlnaConnected;
	}
	
	public final ObservableBoolean getShowChannelOne() {
		return showChannelOne;
	}
	
	public final ObservableBoolean getShowChannelTwo() {
		return showChannelTwo;
	}
	
	public final ObservableBoolean getShowChannelTwoPlaceholder() {
		return showChannelTwoPlaceholder;
	}
	
	public final ViewTitleViewModel getTitleBar() {
		return titleBar;
	}
	
	public final void loadData() {
		fetchChannels();
	}
	
	private void fetchChannels() {
		ArrayList<ChannelType> cachedChannels = StarsChinaTvApplication.Companion.getTaskList();
		// A cached list always clears showChannelOne, even when empty. Size 1 fills only the first
		// row and hides the second placeholder, and two or more fill the first two rows and ignore
		// the rest.
		if (cachedChannels != null) {
			showChannelOne.set(false);
			if (cachedChannels.size() == 1) {
				firstChannel.setChannelRow(cachedChannels.get(0));
				showChannelTwoPlaceholder.set(false);
			} else if (cachedChannels.size() > 1) {
				firstChannel.setChannelRow(cachedChannels.get(0));
				secondChannel.setChannelRow(cachedChannels.get(1));
			}
		} else {
			RequestParams request = new RequestParams();
			request.put(Constants.ParamKeys.INSTANCE.getId(), 8564);
			// Request and mapping run on io. Only the consumer runs on the main thread, where the
			// observables are set. A failed request leaves the placeholders as they are.
			ApiClient.retrofit().create(MenuApi.class).fetchPage(request.toMap()).subscribeOn(
					Schedulers.io())
					.observeOn(Schedulers.io())
					.map(ChannelMapper.INSTANCE)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<ArrayList<ChannelType>>() {
						@Override
						public final void accept(ArrayList<ChannelType> t) {
							// Unlike the cached path, an empty result changes nothing and is not
							// cached. A result of three or more is cached and clears
							// showChannelOne but sets neither row here, while a later loadData
							// with that cache fills both rows.
							if (!t.isEmpty()) {
								getShowChannelOne().set(false);
								StarsChinaTvApplication.Companion.setTaskList(t);
								if (t.size() == 1) {
									getFirstChannel().setChannelRow(t.get(0));
									getShowChannelTwoPlaceholder().set(false);
								} else if (t.size() == 2) {
									getFirstChannel().setChannelRow(t.get(0));
									getSecondChannel().setChannelRow(t.get(1));
								}
								
							}
						}
					}, IgnoreErrorConsumer.instance);
		}
	}
	
	/**
	 * The flag and the success or failure message are always set together.
	 */
	public final void setDlnaState(boolean connected) {
		dlnaConnected.set(connected);
		int resId;
		if (connected) {
			resId = R.string.dlna_project_success;
		} else {
			resId = R.string.dlna_project_fail;
		}
		
		dlnaMessage.setValue(AppResources.instance.getString(resId));
	}
	
	public final void registerEventBus() {
		EventBusRegistry.INSTANCE.register(this);
	}
	
	public final void unregisterEventBus() {
		EventBusRegistry.INSTANCE.unregister(this);
	}
	
	/**
	 * Codes other than connected and disconnected are ignored.
	 */
	@Subscribe
	public final void onEventFromDLNA(EventMessage<Object> message) {
		int code = message.code;
		if (code == DlnaEvent.INSTANCE.getConnectedCode()) {
			setDlnaState(true);
		} else if (code == DlnaEvent.INSTANCE.getDisconnectedCode()) {
			setDlnaState(false);
		}
	}
}
