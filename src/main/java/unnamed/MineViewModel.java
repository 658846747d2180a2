/*
 * Drives the "mine" tab of a Fragment: it binds user profile, gold, VIP and play-history
 * observables and launches the screens behind its entries. init must run first; it takes the
 * Activity from the RxFragment, builds the title and check-in view models, registers with the
 * event bus and asks MineRepository for play history. Data then comes back through three
 * main-thread EventBus subscribers that filter by tag and staleness, and through loadUserInfo,
 * which copies UserSession fields into a UserInfo before applyUserInfo pushes them to the
 * observables and the CheckInViewModel. Login-gated actions fall back to openLogin.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.app.StarsChinaTvApplication;
import com.app.controller.ControllerActivity;
import com.app.dlna.activity.BrowserAudioActivity;
import com.app.dlna.activity.BrowserImageActivity;
import com.app.dlna.activity.BrowserVideoActivity;
import com.app.login.PhoneLoginActivity;
import com.app.main.MainActivity;
import com.app.mine.UserProfileActivity;
import com.app.mine.setting.SettingActivity;
import com.app.mine.vip.VipActivity;
import com.app.service.response.RspConfig;
import com.app.util.UpdateManager;
import com.app.webview.WebViewActivity;
import com.lehoolive.dlna.core.PlaybackCommand;
import com.trello.rxlifecycle2.components.support.RxFragment;

import valtalio.cast.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

public final class MineViewModel {

    /**
     * Set only by init, and only when the fragment is attached; the Intrinsics checks throughout
     * this class throw UninitializedPropertyAccessException while it is still null.
     */
    public Activity mActivity;
    public ViewTitleViewModel titleViewModel;
    public RxFragment mFragment;
    public CheckInViewModel checkInViewModel;
    private MineRepository mineRepository;


    /**
     * Play-history items shown by the list; onEventgetPlayHistory replaces the whole content at
     * once.
     */
    private ObservableList<ContentItem> playHistory = new ObservableArrayList<>();
    private ObservableText<String> nickname = new ObservableText<>();
    private ObservableText<String> avatarUrl = new ObservableText<>();
    private ObservableText<String> goldNum = new ObservableText<>();
    private ObservableBoolean isVip = new ObservableBoolean();
    private ObservableText<String> userName = new ObservableText<>();
    /**
     * Starts true, so the logged-in layout shows until applyUserInfo reports a logged-out session.
     */
    private ObservableBoolean isLoggedIn = new ObservableBoolean(true);
    private final String mEmptyString;

    public MineViewModel() {
        mEmptyString = "";
    }


    public final ObservableList<ContentItem> getPlayHistory() {
        return this.playHistory;
    }

    public final ObservableText<String> getNicknameLive() {
        return this.nickname;
    }

    public final ObservableText<String> getAvatarUrlLive() {
        return this.avatarUrl;
    }

    public final ObservableText<String> getGoldNumLive() {
        return this.goldNum;
    }

    public final ObservableBoolean getIsVipLive() {
        return this.isVip;
    }

    public final ObservableText<String> getUserNameLive() {
        return this.userName;
    }

    /**
     * Throws instead of returning null, so a caller that runs before init, or after an init that
     * returned early, fails here.
     */
    public final Activity getActivity() {
        Activity activity = this.mActivity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        return activity;
    }

    public final ViewTitleViewModel getTitleViewModel() {
        ViewTitleViewModel pageViewModel2 = this.titleViewModel;
        if (pageViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleViewModel");
        }
        return pageViewModel2;
    }

    public final CheckInViewModel getCheckInViewModel() {
        CheckInViewModel checkInViewModel = this.checkInViewModel;
        if (checkInViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkInViewModel");
        }
        return checkInViewModel;
    }

    /**
     * Order matters: titleViewModel must exist before initTitleBar, and checkInViewModel before
     * registerEventBus, because the event handlers call applyUserInfo, which uses
     * checkInViewModel.
     */
    public final void init(RxFragment rxFragment) {
        Intrinsics.checkParameterIsNotNull(rxFragment, "rxFragment");
        this.mFragment = rxFragment;
        RxFragment rxFragment2 = this.mFragment;
        if (rxFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        FragmentActivity activity2 = rxFragment2.getActivity();
        // A detached fragment has no Activity; init then returns with mActivity, titleViewModel,
        // checkInViewModel and mineRepository still null, and later calls that need them throw.
        if (activity2 == null) {
            return;
        }
        this.mActivity = activity2;
        Activity activity3 = this.mActivity;
        if (activity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        this.titleViewModel = new ViewTitleViewModel(activity3);
        RxFragment rxFragment3 = this.mFragment;
        if (rxFragment3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        this.checkInViewModel = new CheckInViewModel(rxFragment3);
        this.registerEventBus();
        this.initTitleBar();
        this.mineRepository = new MineRepository();
        MineRepository mineRepository = this.mineRepository;
        if (mineRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMineRepository");
        }
        MineRepository mineRepository2 = mineRepository;
        int number = 6;
        boolean isUserData = false;
        mineRepository2.load(number, isUserData);
    }

    /**
     * Fills the title bar: title text from resources, visibility flag off, the cast icon, and a
     * click listener that calls openCast.
     */
    private final void initTitleBar() {
        ViewTitleViewModel pageViewModel2 = this.titleViewModel;
        if (pageViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleViewModel");
        }
        pageViewModel2.getTitle().set(AppResources.instance.getString(R.string.mine_title));
        ViewTitleViewModel pageViewModel22 = this.titleViewModel;
        if (pageViewModel22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleViewModel");
        }
        pageViewModel22.getVisible().set(false);
        ViewTitleViewModel pageViewModel23 = this.titleViewModel;
        if (pageViewModel23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleViewModel");
        }
        pageViewModel23.getIcon().set(AppResources.instance.getDrawable(R.drawable.icon_cast));
        ViewTitleViewModel pageViewModel24 = this.titleViewModel;
        if (pageViewModel24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleViewModel");
        }
        // The anonymous listener holds a reference to this view model, so the view model stays
        // reachable as long as the title bar keeps the listener.
        pageViewModel24.setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openCast();
            }

        });
    }


    public final void openCast() {
        // Goes through getActivity, so it throws if init has not set the Activity.
        DlnaSearchManager.Companion.getInstance().show(this.getActivity());
    }

    /**
     * Reloads three sources in turn: all media through MediaRepository, user info from
     * UserSession, then play history through mineRepository, which init must already have created.
     */
    public final void refresh() {
        MediaRepository.getInstance().loadAll();
        this.loadUserInfo();
        MineRepository mineRepository = this.mineRepository;
        if (mineRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMineRepository");
        }
        MineRepository mineRepository2 = mineRepository;
        // Same arguments as the first load in init, so a refresh requests exactly what init did.
        int number = 6;
        boolean isUserData = false;
        mineRepository2.load(number, isUserData);
    }

    public final void openUserProfile() {
        int requestcode;
        // Launched through the fragment rather than the Activity, so the result comes back to the
        // fragment's onActivityResult under MainActivity's request code.
        if (UserSession.instance.isLoggedIn()) {
            final Context context = this.getActivity();
            final Intent intent = new Intent(context, UserProfileActivity.class);
            final RxFragment rxFragment = this.mFragment;
            if (rxFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            }

            final MainActivity.Companion companion = MainActivity.Companion;
            requestcode = companion.getRequestCode();
            rxFragment.startActivityForResult(intent, requestcode);
        }
        else {
            this.openLogin();
        }
    }

    /**
     * Reads mActivity before the null check, but a null field still throws in that check, so
     * launch is never called with null.
     */
    private final void openLogin() {
        PhoneLoginActivity.Companion companion = PhoneLoginActivity.companion;
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        // 0 is the second argument every login launch in these view models passes.
        companion.launch(activity, 0);
    }

    /**
     * Opens the VIP screen for a result through the fragment, under the same MainActivity request
     * code as openUserProfile, so the returning code alone does not tell the two apart.
     */
    public final void openVip() {
        String position8 = "position";
        HashMap hashMap = new HashMap();
        hashMap.put(position8, "8");
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, VipActivity.class);
        RxFragment rxFragment = this.mFragment;
        if (this.mFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        rxFragment.startActivityForResult(intent, MainActivity.Companion.getRequestCode());
    }

    public final void openMessageCenter() {
        // Only a logged-in session reaches the message page; any other session gets the login
        // screen.
        if (UserSession.instance.isLoggedIn()) {
            Intent intent = new Intent();
            Activity activity = this.mActivity;
            if (this.mActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            }
            intent.setClass(activity, WebViewActivity.class);
            String titleKey = WebViewActivity.Companion.getExtraTitleKey();
            String title = "消息中心";
            intent.putExtra(titleKey, title);
            intent.putExtra(WebViewActivity.Companion.getExtraUrlKey(), AppConfig.INSTANCE.getMessageUrl());
            RxFragment rxFragment = this.mFragment;
            if (this.mFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            }
            rxFragment.startActivity(intent);
        }
        else {
            this.openLogin();
        }
    }

    public final void openHelp() {
        Intent intent;
        // Branches on network availability: with no network it opens the assistant web page; with
        // a network it sends a PlaybackCommand to play a remote video and then opens
        // ControllerActivity.
        if (!(DeviceUtils.isNetworkAvailable(this.getActivity())))
            {
                intent = new Intent();
                Activity activity = this.mActivity;
                if (this.mActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                }
                intent.setClass(activity, WebViewActivity.class);
                String titleKey = WebViewActivity.Companion.getExtraTitleKey();
                String title = "手机助手";
                intent.putExtra(titleKey, title);
                String urlKey = WebViewActivity.Companion.getExtraUrlKey();
                String assistantUrl = AppConfig.INSTANCE.getAssistantUrl();
                intent.putExtra(urlKey, assistantUrl);
                RxFragment rxFragment = this.mFragment;
                if (this.mFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                }
                rxFragment.startActivity(intent);
            }
        else {
            PlaybackCommand.playNetworkVideo("http://vfx.mtime.cn/Video/2017/03/31/mp4/170331093811717750.mp4");
            intent = new Intent();
            Activity activity1 = this.mActivity;
            if (this.mActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            }
            intent.setClass(activity1, ControllerActivity.class);
            RxFragment rxFragment1 = this.mFragment;
            if (this.mFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            }
            rxFragment1.startActivity(intent);
        }

    }

    /**
     * openVideoBrowser, openImageBrowser and openAudioBrowser differ only in the target class;
     * each starts through the fragment without asking for a result.
     */
    public final void openVideoBrowser() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, BrowserVideoActivity.class);
        RxFragment rxFragment = this.mFragment;
        if (this.mFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        rxFragment.startActivity(intent);
    }

    public final void openImageBrowser() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, BrowserImageActivity.class);
        RxFragment rxFragment = this.mFragment;
        if (this.mFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        rxFragment.startActivity(intent);
    }

    public final void openAudioBrowser() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, BrowserAudioActivity.class);
        RxFragment rxFragment = this.mFragment;
        if (this.mFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        rxFragment.startActivity(intent);
    }

    public final void openQqService() {
        // A value from AppConfig is appended as-is to the end of this fixed URI, after its last
        // escaped query parameter.
        String intentUri = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        AppConfig appConfig = AppConfig.INSTANCE;
        intentUri += appConfig.getSecret();
        // The Intent carries only data, with no action or class, so whether anything opens depends
        // on an installed app handling this URI scheme.
        Intent intent = new Intent();
        Uri uri = Uri.parse(intentUri);
        intent.setData(uri);
        try {
            Activity activity = this.mActivity;
            if (this.mActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            }
            // When no app handles the URI, startActivity throws ActivityNotFoundException; the
            // empty catch swallows it and any other exception, so the tap does nothing.
            activity.startActivity(intent);
        }
        catch (Exception e) {
        }

    }

    /**
     * Fetches remote config and, on success, hands its upgrade section to UpdateManager with
     * forceUpdate true; a response without a data block passes null, and errors are ignored.
     */
    public final void checkUpdate() {
        ConfigKeys configKeys = ConfigKeys.Companion.getInstance();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        DataCallback<RspConfig> callback = new DataCallback<RspConfig>() {
            @Override
            public void onSuccess(RspConfig item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
                UpdateManager updateManager = UpdateManager.Companion.getInstance();
                // Reads the Activity again when the callback fires, so it uses whatever the field
                // holds at that moment.
                Activity activity = MineViewModel.this.getActivity();
                boolean forceUpdate = true;
                RspConfig.DataBean data = item.getData();
                updateManager.checkUpdate(activity, forceUpdate, data != null ? data.getUpgrade() : null);
            }

            @Override
            public void onError(Throwable t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
            }
        };
        configKeys.fetchConfig(activity, false, callback);
    }

    /**
     * Unlike the fragment-based launches around it, this one starts from the Activity and sets no
     * title extra.
     */
    public final void openFeedback() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, WebViewActivity.class);
        String urlKey = WebViewActivity.Companion.getExtraUrlKey();
        String feedbackUrl;
        AppConfig appConfig = AppConfig.INSTANCE;
        feedbackUrl = appConfig.getFeedbackUrl();
        intent.putExtra(urlKey, feedbackUrl);
        Activity activity1 = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        activity1.startActivity(intent);
    }

    /**
     * 设置
     */
    public final void openSettings() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        intent.setClass(activity, SettingActivity.class);
        RxFragment rxFragment = this.mFragment;
        if (this.mFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
        }
        rxFragment.startActivity(intent);
    }

    /**
     * EventBus matches on the raw EventMessage class, since generics are erased, so every posted
     * EventMessage reaches all three subscribers here; the tag comparisons decide which ones act.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventCheckIn(EventMessage<?> message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        String loginKey = CheckInViewModel.Companion.getLoginKey();
        // Any message tagged with CheckInViewModel's login key, whatever its payload, opens the
        // login screen.
        if (TextUtils.equals(message.tag, loginKey)) {
            this.openLogin();
        }
    }

    /**
     * Priority 6 is above the play-history subscriber's 4, so among subscribers on the same thread
     * mode EventBus delivers here first.
     */
    @Subscribe(
            priority = 6,
            threadMode = ThreadMode.MAIN
    )
    public final void onEventrefresh(EventMessage<UserInfo> message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Messages that ViewStateChecker reports as stale are dropped before the tag is looked at.
        if (!(ViewStateChecker.instance.isStale(message))) {
            String refreshEvent = EventKeys.instance.getRefreshEvent();
            if (Intrinsics.areEqual(refreshEvent, message.tag)) {
               // A UserInfo payload is applied directly, and applyUserInfo writes session ids into
               // that same object; without a payload the data is rebuilt from UserSession.
               if (message.obj != null) {
                   UserInfo userInfo = message.obj;
                   Intrinsics.checkExpressionValueIsNotNull(userInfo, "message.obj");
                   this.applyUserInfo(userInfo);
               }
               else {
                   this.loadUserInfo();
               }
            }

        }
    }

    @Subscribe(
            priority = 4,
            threadMode = ThreadMode.MAIN
    )
    public final void onEventgetPlayHistory(EventMessage<ContentItem> message) {
        String playHistoryEvent;
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (!(ViewStateChecker.instance.isStale(message))) {
            // Only messages tagged with exactly this string update the history.
            playHistoryEvent = "get_play_history_six";
            if (Intrinsics.areEqual(playHistoryEvent, message.tag)) {
                List<ContentItem> items = message.list;
                // clear and addAll fire two separate change notifications on the observable list,
                // so a bound adapter first sees every item removed and then the new ones inserted.
                this.playHistory.clear();
                this.playHistory.addAll(items);
            }
        }
    }

    public final void onStart() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onStop() {
    }

    public final void onDestroy() {
    }

    /**
     * Copies nickname, expiry text, avatar and VIP type from UserSession into a fresh UserInfo, so
     * applyUserInfo gets the same shape whether data comes from the session or from an event.
     */
    public final void loadUserInfo() {
        UserInfo userInfo =new UserInfo();
        String nickname = UserSession.instance.getNickname();
        userInfo.setNickname(nickname);
        String expireText = UserSession.instance.getExpireText();
        userInfo.setExpireText(expireText);
        String avatarUrl = UserSession.instance.getAvatarUrl();
        userInfo.setAvatarUrl(avatarUrl);
        int vipType = UserSession.instance.getVipType();
        userInfo.setVipType(vipType);
        // The check-in counters live in the session's user info, kept up to date by check-in.
        UserInfo sessionInfo = UserSession.instance.getUserInfo();
        // With no session user info, the check-in fields keep the UserInfo defaults.
        if (sessionInfo != null) {
            userInfo.setLastCheckin(sessionInfo.getLastCheckin());
            userInfo.setCheckinDays(sessionInfo.getCheckinDays());
            userInfo.setGold(sessionInfo.getGold());
            userInfo.setTodayGold(sessionInfo.getTodayGold());
        }
        this.applyUserInfo(userInfo);
    }

    /**
     * Branches on the current session login state, not on the contents of userInfo, so a
     * logged-out session clears the display even when userInfo is filled.
     */
    private final void applyUserInfo(UserInfo userInfo) {
        String statusText = "";
        if (UserSession.instance.isLoggedIn()) {
            String userId = UserSession.instance.getUserId();
            // These setters write into the caller's object, including a UserInfo that arrived as
            // an event payload.
            userInfo.setUserId(userId);
            String sessionId = UserSession.instance.getSessionId();
            userInfo.setSessionId(sessionId);
            String mobile = UserSession.instance.getMobile();
            userInfo.setMobile(mobile);
            int goldNum = UserSession.instance.getGoldNum();
            userInfo.setGoldNum(goldNum);
            ObservableText<String> observableText = this.nickname;
            observableText.set(userInfo.getNickname());

            ObservableText<String> observableText2 = this.avatarUrl;
            observableText2.set(userInfo.getAvatarUrl());

            // String.format puts the gold number's decimal text, for example "120", into the
            // placeholder of the gold_num resource.
            String goldNumStr = AppResources.instance.getString(R.string.gold_num);
            String goldStr = "" + userInfo.getGoldNum();
            this.goldNum.set(String.format(goldNumStr, goldStr));

            this.isLoggedIn.set(true);
            // isVip is true only when vipType equals VipActivity's pay-detail request code; any
            // other value, other request codes included, shows non-VIP.
            int payorder = VipActivity.Companion.getRequestCodePayDetail();
            int userinfo = userInfo.getVipType();
            this.isVip.set(payorder == userinfo);

            // todayGold is copied into rewardGold; the other check-in fields keep their names.
            CheckInInfo checkInInfo = new CheckInInfo();
            String lastCheckin = userInfo.getLastCheckin();
            checkInInfo.setLastCheckin(lastCheckin);
            int checkinCount = userInfo.getCheckinDays();
            checkInInfo.setCheckinDays(checkinCount);
            checkInInfo.setGold(userInfo.getGold());
            checkInInfo.setRewardGold(userInfo.getTodayGold());
            CheckInViewModel checkInViewModel = this.checkInViewModel;
            if (this.checkInViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checkInViewModel");
            }
            checkInViewModel.updateCheckInInfo(checkInInfo);
        }
        else {
            // Logged-out display: empty avatar, login prompt as nickname, VIP off and check-in
            // reset; goldNum and userName keep whatever they last held.
            this.isLoggedIn.set(false);
            this.avatarUrl.set(statusText);
            this.nickname.set("请登录");
            this.isVip.set(false);
            CheckInViewModel checkInViewModel1 = this.checkInViewModel;
            if (this.checkInViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checkInViewModel");
            }
            checkInViewModel1.resetCheckIn();
        }


    }

    private final void registerEventBus() {
        EventBusRegistry.INSTANCE.register(this);
        IntentFilter intentFilter = new IntentFilter();
        String actionName = EventKeys.instance.getActionName();
        intentFilter.addAction(actionName);
    }

    /**
     * Undoes the registration made in init; after it none of the subscribers above receive
     * messages.
     */
    public final void unregisterEventBus() {
        EventBusRegistry.INSTANCE.unregister(this);
    }

    /**
     * 用于显示Installation ID
     */
    public final boolean logInstallationId() {
        // Shows the stored installation id after "ID:", so a stored 4711 reads "ID:4711"; 0L is
        // passed to PrefsUtils as the fallback. The method returns true on every call.
        this.userName.set("ID:" + PrefsUtils.get(StarsChinaTvApplication.Companion.getApplication(), "Long", "installation_id", 0L));
        return true;
    }
}
