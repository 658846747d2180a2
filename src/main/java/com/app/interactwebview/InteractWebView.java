/*
 * Wraps a WebView whose pages run with JavaScript, DOM storage, cookies and downloads enabled, and
 * registers a JSInterface bridge object that page scripts can call. Bridge calls log messages,
 * pass URLs to casting, open URLs in a new WebViewActivity, sign strings, or return a signed JSON
 * user identity, launching phone login when no session exists. The WebViewClient forwards
 * page-finished and error callbacks to optional listeners set from outside. It also hands URLs
 * with the prefix tested by isTaoBaoStart to the system as ACTION_VIEW intents instead of loading
 * them. Both constructors store the context before calling init, because init needs it to build
 * the user agent.
 */
package com.app.interactwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.login.PhoneLoginActivity;
import com.app.util.EncryptUtil;
import com.app.webview.WebViewActivity;
import com.google.gson.GsonBuilder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CastHelper;
import unnamed.DeviceUtils;
import unnamed.DownloadManagerHelper;
import kotlin.text.StringsKt;
import unnamed.Logger;
import unnamed.SignHelper;
import unnamed.UserSession;

public final class InteractWebView extends WebView {
    private static final String TAG = "InteractWebView";

    private static final int VOD_VIDEO = 0;
    public static final Companion Companion = new Companion();
    private Activity mActivity;
    /**
     * Starts empty and is read only by notifyH5 when it builds the callback payload.
     */
    private String mPhone = "";
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the view; the setter can replace it.
     */
    private Handler handler = new Handler();
    private OnLoginListener mOnLoginListener;
    private OnReceivedErrorListener mOnReceivedErrorListener;


    public Handler getHandler$app_release() {
        return handler;
    }


    public OnReceivedErrorListener getMOnReceivedErrorListener$app_release() {
        return mOnReceivedErrorListener;
    }

    public void setMOnReceivedErrorListener$app_release(OnReceivedErrorListener mOnReceivedErrorListener) {
        this.mOnReceivedErrorListener = mOnReceivedErrorListener;
    }

    public void setHandler$app_release(Handler handler) {
        this.handler = handler;
    }

    public InteractWebView(Context context) {
        super(context);
        // Must be assigned before init, which passes it to DeviceUtils.getUserAgent; mJsInterface
        // and mWebviewclient are already set here because field initializers run right after super
        // returns.
        mContext = context;
        init();
    }

    public InteractWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    /**
     * Ignores a null or empty URL; otherwise fires a browsable ACTION_VIEW intent, and if no
     * activity can handle it the ActivityNotFoundException from startActivity reaches the caller.
     */
    private void openPlayer(String url) {
        if (url == null || url.length() <= 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        if (null != mContext) {
            mContext.startActivity(intent);
        }
    }


    /**
     * Posts to the view's own message queue so loadUrl runs on the UI thread, then calls the page
     * function activateCallback with a JSON payload of error "1", msg "success", the stored phone
     * and the current time in milliseconds.
     */
    private void notifyH5() {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error", "1");
                    jsonObject.put("msg", "success");
                    jsonObject.put("phone", mPhone);
                    jsonObject.put("time", System.currentTimeMillis());
                    // The JSON text is embedded between single quotes, so the page receives it as
                    // a string argument and must parse it itself.
                    loadUrl("javascript:activateCallback('" + jsonObject.toString() + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Registered before any page loads so scripts see the object from the first page; the
        // global name comes from JSInterface.Companion.
        addJavascriptInterface(mJsInterface, JSInterface.Companion.getJSNAME());
        //step0 - javascript
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setUserAgentString(DeviceUtils.getUserAgent(mContext));
        settings.setBlockNetworkImage(false);

        setWebChromeClient(new WebChromeClient());

        // From Lollipop on, mixed content uses compatibility mode and third-party cookies are
        // accepted for this view only; older versions turn on cookies globally and log the
        // resulting state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Logger.warn(TAG, "cookieManager.acceptCookie() " + cookieManager.acceptCookie());
        }

        // Consumes every long press by returning true, so the WebView's own long-press handling
        // does not run.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setWebViewClient(mWebviewclient);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The file name is guessed from the URL, Content-Disposition and MIME type; the
                // user agent and content length are not passed on.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                DownloadManagerHelper.getInstance().startDownload(url, fileName);
            }
        });
    }

    private WebViewClient mWebviewclient = new WebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            // Notifies the listener, if one is set, before the default handling runs.
            if (listener != null) {
                listener.PageFinished();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform calls this WebResourceRequest overload only on API 23 and above; the
            // listener is told after the default handling.
            super.onReceivedError(view, request, error);
            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedHttpError(view, request, errorResponse);
            }
        }

        // Returning true stops the WebView from loading the URL itself. For example, a URL with
        // the prefix tested by isTaoBaoStart goes to an ACTION_VIEW intent, while an https URL
        // returns false and loads in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.info(TAG, "load url = " + url);
            if (isTaoBaoStart(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (mContext != null) {
                        mContext.startActivity(intent);
                    }
                    return true;
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the URI; shows a short toast asking
                    // the user to install the app.
                    Toast.makeText(mContext, "请安装淘宝最新版！", Toast.LENGTH_SHORT).show();
                }
                // Both branches return true, so an intercepted URL is never loaded in the WebView,
                // even when no app could open it.
                return true;
            }
            return false;
        }

    };

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private final JSInterface mJsInterface = new JSInterface() {
        // getPlayUrl and setPlayUrl carry no @JavascriptInterface annotation, so pages cannot call
        // them.
        private String playUrl = "";

        @Override
        @JavascriptInterface
        public void playUrl(String url) {
            Logger.debug(TAG, "JSInterface - playUrl - url :" + url);
        }

        // The annotation exposes this overload to pages even though JSInterface does not declare
        // it.
        @JavascriptInterface
        public void playUrl(String url, int mode) {
        }

        @Override
        @JavascriptInterface
        public void playUrls(String url) {

        }

        @Override
        @JavascriptInterface
        public void log(String log) {
            Logger.debug(TAG, log + "");
        }

        @Override
        @JavascriptInterface
        public void onGetSrc(String url) {
            Logger.info(TAG, "onGetSrc " + url);
            // Passes mActivity, which stays null until setActivity is called.
            CastHelper.INSTANCE.cast(url, mActivity);
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        @Override
        @JavascriptInterface
        public void loadUrlSilently(String url) {
            Logger.debug(TAG, "JSInterface - loadUrlSilently - url :" + url);
        }

        @Override
        @JavascriptInterface
        public void showSource(String url) {
            Logger.debug(TAG, "JSInterface - showSource - url :" + url);

        }

        /**
         * @param mName     分享名称
         * @param mDesc     分享内容
         * @param minUrl    分享图片地址
         * @param mShowUrl: 分享链接
         */
        @Override
        @JavascriptInterface
        public void showSharePop(String mName, String mDesc, String minUrl, String mShowUrl) {
            Logger.debug(TAG, "JSInterface - showSharePop - mName : " + mName);
            Map<String, String> map = new HashMap<>();
            map.put("name", mName);
            map.put("show_url", mShowUrl);
        }

        /**
         * 页面跳转方法
         */
        @Override
        @JavascriptInterface
        public void loadUrlNewPage(String url, String title) {
            // Delegates with fullscreen set to false.
            loadUrlNewPage(url, title, false);
        }

        /**
         * 页面跳转方法 是否是全屏幕
         * false 不是全屏
         * true 是全屏
         */
        @Override
        @JavascriptInterface
        public void loadUrlNewPage(String url, String title, boolean fullscreen) {
            Logger.info(TAG, "JSInterface - loadUrlNewPage - url : " + url + " title " + title + " fullscreen " + fullscreen);

            // The call is dropped when the URL is null or empty, or before setActivity has
            // supplied an activity to start from.
            if (TextUtils.isEmpty(url) || mActivity == null) {
                return;
            }

            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.Companion.getExtraUrlKey(), url);
            intent.putExtra(WebViewActivity.Companion.getExtraTitleKey(), title);
            intent.putExtra(WebViewActivity.Companion.getExtraFullscreenKey(), fullscreen);
            if (mActivity != null) {
                mActivity.startActivity(intent);
            }
        }

        /**
         * 加密方法
         *
         * @param content 要加密的内容
         */
        @Override
        @JavascriptInterface
        public String encrypt(long ts, String content) {
            // The timestamp comes from the page, so the result depends on whatever time the caller
            // supplies.
            return SignHelper.INSTANCE.encrypt(ts, content);
        }

        /**
         * 页面请求channelinfo
         */
        @Override
        @JavascriptInterface
        public String getChannelInfo() {
            // Always returns an empty string.
            return "";
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            // Stays empty when the user is not logged in or when signing throws, so pages must
            // treat an empty string as no identity.
            String sign = "";
            if (UserSession.INSTANCE.isLoggedIn()) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", UserSession.INSTANCE.getUserId());
                // Seconds, not milliseconds; for example, 5000 ms becomes 5.
                long timeStamp = System.currentTimeMillis() / 1000;
                map.put("timestamp", timeStamp);
                // The string to sign is built before "sign" is added, so the signature covers only
                // the id and the timestamp.
                String unsSign = SignHelper.INSTANCE.buildSignString(map);
                try {
                    // The HMAC-SHA1 key is the decimal string of a value derived from the same
                    // timestamp by shiftMask.
                    long keyCode = EncryptUtil.INSTANCE.shiftMask(timeStamp);
                    map.put("sign", EncryptUtil.INSTANCE.hmacSha1(unsSign, Long.toString(keyCode)));
                    // Serializes id, timestamp and sign together into one JSON object.
                    sign = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            } else {
                // Starts phone login tagged with this view's hashCode and returns the empty string
                // at once, so the page has to call again after login.
                PhoneLoginActivity.Companion.launch(mContext, InteractWebView.this.hashCode());
            }
            return sign;
        }

    };

    private interactwebviewListener listener;

    /**
     * Within this class only PageFinished is called, and only from onPageFinished.
     */
    public interface interactwebviewListener {
        void close();

        void success(String title, String share);

        void PageFinished();

        void cancel();

        void resultError();

    }

    private boolean isTaoBaoStart(String url) {
        boolean intercept = false;
        if (null != url) {
            // The match is case-sensitive because ignoreCase is false, and a null URL returns
            // false.
            if (StringsKt.startsWith(url, "taobao:", false)) {
                intercept = true;
            }
        }
        return intercept;
    }

    private Context mContext;

    public interface OnLoginListener {
        void login();
    }


    public void setOnLoginListener(OnLoginListener listener) {
        this.mOnLoginListener = listener;
    }

    public interface OnReceivedErrorListener {
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    /**
     * Writes the same field as setMOnReceivedErrorListener$app_release, so whichever setter is
     * called last wins.
     */
    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        this.mOnReceivedErrorListener = listener;
    }

    /**
     * Exposes the VOD_VIDEO constant, which is 0, through an accessor.
     */
    public static final class Companion {
        private Companion() {
        }

        public int getVOD_VIDEO() {
            return VOD_VIDEO;
        }
    }

}
