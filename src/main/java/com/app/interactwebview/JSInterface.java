/*
 * Declares the methods page scripts can call on the bridge object, each marked
 * @JavascriptInterface so that WebView exposes it, and keeps in Companion the name under which the
 * object is registered.
 */
package com.app.interactwebview;

import android.webkit.JavascriptInterface;

/**
 * 接口定义
 */

public interface JSInterface {
    /**
     * Implementations must repeat the annotation, because Java does not inherit method annotations
     * from interfaces.
     */
    @JavascriptInterface
    public void playUrl(String url);

    @JavascriptInterface
    public void playUrls(String url);

    @JavascriptInterface
    public void log(String log);

    @JavascriptInterface
    public void onGetSrc(String url);

    @JavascriptInterface
    public void loadUrlSilently(String url);

    @JavascriptInterface
    public void showSource(String url);

    /**
     * @param mName     分享名称
     * @param mDesc     分享内容
     * @param minUrl    分享图片地址
     * @param mShowUrl: 分享链接
     */
    @JavascriptInterface
    public void showSharePop(String mName, String mDesc, String minUrl, String mShowUrl);

    /**
     * 页面跳转方法
     */
    @JavascriptInterface
    public void loadUrlNewPage(String url, String title);

    /**
     * 页面跳转方法 是否是全屏幕
     * false 不是全屏
     * true 是全屏
     */
    @JavascriptInterface
    public void loadUrlNewPage(String url, String title, boolean fullscreen);

    /**
     * 加密方法
     *
     * @param content 要加密的内容
     */
    @JavascriptInterface
    public String encrypt(long ts, String content);

    /**
     * 页面请求channelinfo
     */
    @JavascriptInterface
    public String getChannelInfo();

    /**
     * InteractWebView's implementation returns a signed JSON identity, or an empty string when no
     * user is logged in.
     */
    @JavascriptInterface
    public String getUserId();

    final class Companion {
        /**
         * Becomes the global object name in the page, so scripts call methods such as
         * JSInterface.log(message).
         */
        private static final String JSNAME = "JSInterface";

        private Companion() {
        }

        public String getJSNAME() {
            return JSNAME;
        }
    }

    /**
     * Interface fields are implicitly public static final, so every caller shares this single
     * instance.
     */
    Companion Companion = new Companion();

}
