/*
 * Backs a membership screen: it holds an underlined agreement label for binding and opens web
 * pages through the host Activity passed to the constructor. openAgreement shows the protocol page
 * from AppConfig for any user. onPayClick, for a logged-in user, opens agreementUrl with the
 * user's access token appended and waits for a result under VipActivity's refresh request code. A
 * logged-out user is sent to phone login instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.app.login.PhoneLoginActivity;
import com.app.mine.vip.VipActivity;
import com.app.webview.WebViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MembershipViewModel {
    /**
     * Base address used by onPayClick and buildAgreementUrl; TextUtils.isEmpty is true for null as
     * well as "", so while this is unset onPayClick returns before it even checks login.
     */
    private String agreementUrl;


    public final ObservableText<String> getAgreementText() {
        return this.agreementText;
    }

    public final ObservableText<String> getAgreementClick() {
        return this.agreementClick;
    }

    /**
     * Opens the protocol page whatever the login state, with a fixed title extra and the URL read
     * from AppConfig at call time.
     */
    public final void openAgreement() {
        Intent intent = new Intent();
        Activity activity = this.mActivity;
        intent.setClass(activity, WebViewActivity.class);
        WebViewActivity.Companion companion = WebViewActivity.Companion;
        String extraTitleKey = companion.getExtraTitleKey();
        String title = "会员协议";
        intent.putExtra(extraTitleKey, title);
        String extraUrlKey = companion.getExtraUrlKey();
        AppConfig appConfig = AppConfig.INSTANCE;
        String protocolUrl = appConfig.getProtocolUrl();
        intent.putExtra(extraUrlKey, protocolUrl);
        this.mActivity.startActivity(intent);
    }

    public final void onPayClick() {
        int authcode;
        if (TextUtils.isEmpty((CharSequence)this.agreementUrl)) {
            return;
        }
        if (UserSession.instance.isLoggedIn()) {
            Intent authintent = new Intent();
            Activity authactive = this.mActivity;
            authintent.setClass( (Context)authactive, WebViewActivity.class);
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            String extraurlauth = companion.getExtraUrlKey();
            String authurl = this.buildAgreementUrl();
            authintent.putExtra(extraurlauth, authurl);
            Activity activity = this.mActivity;
            VipActivity.Companion companion2 = VipActivity.Companion;
            // The result comes back to the host Activity's onActivityResult under VipActivity's
            // refresh request code, which is how that Activity can tell this page's return apart.
            authcode = companion2.getRequestCodeRefresh();
            activity.startActivityForResult(authintent, authcode);
        }
        else {
            PhoneLoginActivity.companion.launch((Context)this.mActivity, 0);
        }
    }

    /**
     * 在URL后追加用户参数
     * @return 拼接后的URL
     */
    private final String buildAgreementUrl() {
        // Produces agreementUrl + "&" + the user-id key + "=" + access token; for example
        // "page?a=1" with key "uid" and token "T" gives "page?a=1&uid=T". The separator is always
        // "&", which fits a URL that already has a query, and nothing is URL-encoded.
        String str1 = this.agreementUrl;
        Constants.ParamKeys instance = Constants.ParamKeys.INSTANCE;

        String userId = instance.getUserId();
        StringBuilder builder = new StringBuilder().append(str1);
        String str2 = "&";
        String str3 = userId;
        StringBuilder stringbuilder = builder.append(str2).append(str3);
        String str7 = "=";
        builder = stringbuilder.append(str7);
        UserSession session = UserSession.instance;
        String access = session.getAccessToken();
        StringBuilder acctoken = builder.append(access);
        String str8 = acctoken.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)str8, "stringBuilder.toString()");
        return str8;
    }


    private final void setupAgreementText() {
    }

    private final ObservableText<String> agreementText;
    private final ObservableText<String> agreementClick;
    private final Activity mActivity;

    public MembershipViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.mActivity = mActivity;
        this.agreementClick = new ObservableText<>();
        // Html.fromHtml parses the <u> tag, but toString keeps only the characters, so the
        // observable receives the plain title text.
        String text = Html.fromHtml("<u>《会员服务协议》</u>").toString();
        this.agreementText = new ObservableText<>(text);
        this.setupAgreementText();
    }
}
