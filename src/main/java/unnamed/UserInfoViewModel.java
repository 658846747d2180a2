/*
 * Maps the session's login and VIP state onto visibility flags, texts and avatar resources for a
 * user-info header. refreshVipState reads UserSession and picks one of three display states.
 * applyVipState first resets the shared flags and both avatars to the default, then sets that
 * state's own values, so each refresh starts from the same base. The constructor builds every
 * observable and calls refreshVipState once; onLoginClick opens phone login only for a logged-out
 * session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import com.app.login.PhoneLoginActivity;
import com.app.mine.vip.VipActivity;

import valtalio.cast.R;
import kotlin.jvm.internal.Intrinsics;

public final class UserInfoViewModel {

    private ObservableBoolean isLoggedInVisible;
    private ObservableBoolean isLoginVisible;
    private ObservableBoolean isNormalVisible;
    private ObservableBoolean isVipVisible;
    private ObservableInt vipAvatarRes;
    private ObservableInt avatarRes;
    private ObservableBoolean isExpiredVisible;
    private ObservableText<String> userNameText;
    private ObservableText<String> expireDate;
    private ObservableText<String> loginHint;
    private ObservableBoolean isVipIconVisible;
    private ObservableText<String> vipExpireText;
    private ObservableBoolean isVipLabelVisible;
    private ObservableText<String> vipLabel;

    public final ObservableBoolean getIsLoggedInVisible() {
        return this.isLoggedInVisible;
    }

    public final ObservableBoolean getIsVipLabelVisible() {
        return this.isVipLabelVisible;
    }

    public final ObservableText<String> getVipLabel() {
        return this.vipLabel;
    }

    public final ObservableBoolean getIsVipIconVisible() {
        return this.isVipIconVisible;
    }

    public final ObservableText<String> getVipExpireText() {
        return this.vipExpireText;
    }

    public final ObservableText<String> getLoginHint() {
        return this.loginHint;
    }

    public final ObservableBoolean getIsLoginVisible() {
        return this.isLoginVisible;
    }

    public final ObservableText<String> getUserNameText() {
        return this.userNameText;
    }

    public final ObservableBoolean getIsExpiredVisible() {
        return this.isExpiredVisible;
    }

    public final ObservableBoolean getIsVipVisible() {
        return this.isVipVisible;
    }

    public final ObservableBoolean getIsNormalVisible() {
        return this.isNormalVisible;
    }

    public final ObservableText<String> getExpireDate() {
        return this.expireDate;
    }

    /**
     * Picks the state by comparing vipType with VipActivity's request codes: pay-detail with a
     * non-empty expiry date means active VIP; pay means expired, shown as non-VIP with an expiry
     * hint; none means non-VIP. Any other vipType leaves every observable unchanged.
     */
    public final void refreshVipState() {
        int vipStatus = UserSession.instance.getVipType();
        String expireDate = UserSession.instance.getExpireDate();
        if (UserSession.instance.isLoggedIn()) {
            int payDetail = VipActivity.Companion.getRequestCodePayDetail();
            if (payDetail == vipStatus && !TextUtils.isEmpty((CharSequence)expireDate)) {
                this.applyVipState(true, true, expireDate);
            }
            else {
                int pay = VipActivity.Companion.getRequestCodePay();
                if (pay == vipStatus) {
                    this.applyVipState(true,false, expireDate);
                    // Set after applyVipState has written the not-a-member hint, so this expired
                    // message replaces it.
                    this.loginHint.set("您的会员已过期");
                }
                else {
                    int none = VipActivity.Companion.getRequestCodeNone();
                    if (none == vipStatus) {
                        this.applyVipState(true, false, expireDate);
                    }
                }
            }
        }
        else {
            this.applyVipState(false,false, expireDate);
        }
    }

    /**
     * Only the VIP branch turns on the label, icon and logged-in flags; the other two turn on
     * isLoginVisible. isLogin false with isVip true is treated as logged out, because the last
     * branch tests only isLogin.
     */
    private final void applyVipState(boolean isLogin, boolean isVip, String expireDate) {
        boolean isLoginFalse = false;
        this.isLoginVisible.set(isLoginFalse);
        this.isVipLabelVisible.set(isLoginFalse);
        this.isVipIconVisible.set(isLoginFalse);
        this.isLoggedInVisible.set(isLoginFalse);
        int avatarDefault = R.drawable.default_avatar;
        this.avatarRes.set(avatarDefault);
        this.vipAvatarRes.set(avatarDefault);
        if (isLogin && !isVip) {
            String nickname = UserSession.instance.getNickname();
            this.userNameText.set(nickname);
            String expire = UserSession.instance.getExpireText();
            // expireDate here comes from the session's expiry text, not from the expireDate
            // argument, which feeds only vipExpireText in the VIP branch.
            this.expireDate.set(expire);
            boolean isLoginTrue = true;
            this.isLoginVisible.set(isLoginTrue);
            this.loginHint.set("您目前还不是会员哦");
        }
        else if (isLogin && isVip) {
            String vipNickName = UserSession.instance.getNickname();
            this.userNameText.set(vipNickName);
            String vipExpire = UserSession.instance.getExpireText();
            this.expireDate.set(vipExpire);
            boolean vipLoginTrue = true;
            boolean userisVip = true;
            this.isVipLabelVisible.set(vipLoginTrue);
            this.isVipIconVisible.set(userisVip);
            this.isLoggedInVisible.set(vipLoginTrue);
            String vipLable = "VIP有效期：";
            this.vipLabel.set(vipLable);
            boolean expireNotEmpty = TextUtils.isEmpty((CharSequence)expireDate);
            // With an empty expireDate argument, vipExpireText is left alone and keeps its
            // previous value.
            if (!expireNotEmpty) {
                String vipExpireFormat = this.formatExpireDate(expireDate);
                this.vipExpireText.set(vipExpireFormat);
            }
        }
        else if (!(isLogin)) {
            int avatarDefaultpic = R.drawable.default_avatar;
            this.avatarRes.set(avatarDefaultpic);
            String nickname = "请登录";
            this.userNameText.set(nickname);
            boolean loginTrue = true;
            this.isLoginVisible.set(loginTrue);
            String loginInfo = "登录后可同步VIP特权";
            this.loginHint.set(loginInfo);
        }


    }

    /**
     * Keeps the first 10 characters: a 19-character timestamp becomes its leading 10, a
     * 10-character value comes back whole, and null or anything shorter gives null.
     */
    private final String formatExpireDate(String expireDate) {
        String expire;
        if (expireDate != null && expireDate.length() >= 10){
                expire = expireDate.substring(0,10);
                Intrinsics.checkExpressionValueIsNotNull((Object)expire, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }else{
            expire = null;
        }
        return expire;
    }

    public final void onLoginClick() {
        if (!UserSession.instance.isLoggedIn()) {
            int loginStatus = 0;
            PhoneLoginActivity.companion.launch((Context)this.mActivity,loginStatus );
        }
    }

    private final Activity mActivity;

    public UserInfoViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.mActivity = mActivity;
        boolean isLoginShow = false;
        this.isLoggedInVisible = new ObservableBoolean(isLoginShow);
        this.isVipVisible = new ObservableBoolean(isLoginShow);
        this.isExpiredVisible = new ObservableBoolean(isLoginShow);
        this.isNormalVisible = new ObservableBoolean(isLoginShow);
        // Only isLoginVisible starts true, so the logged-out layout shows until refreshVipState
        // runs.
        isLoginShow = true;
        this.isLoginVisible = new ObservableBoolean(isLoginShow);
        this.loginHint = new ObservableText<>("");
        this.isVipIconVisible = new ObservableBoolean(false);
        this.vipExpireText = new ObservableText<>("");
        isLoginShow = false;
        this.isVipLabelVisible = new ObservableBoolean(isLoginShow);
        this.vipLabel = new ObservableText<>("");
        this.userNameText = new ObservableText<>("");
        this.avatarRes = new ObservableInt( R.drawable.default_avatar);
        this.vipAvatarRes = new ObservableInt( R.drawable.default_avatar);
        this.expireDate = new ObservableText<>("");
        // Runs last, once every observable it writes to exists; moving it earlier would hit null
        // fields.
        this.refreshVipState();
    }
}
