/*
 * Routes a URI string to a screen. Links with the cibn scheme are split by host, and page links
 * are further split by their numeric type query parameter; plain http or https links open a web
 * view. Activities started here use the application object as context, so their intents carry
 * FLAG_ACTIVITY_NEW_TASK, and query parameters such as id, title and url supply the extras.
 * Unknown cibn hosts are logged, other schemes are ignored, and empty input does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.StarsChinaTvApplication;
import com.app.home.MultiModuleActivity;
import com.app.webview.WebViewActivity;

public final class SchemeHandler {
    private static final String TAG = "SchemeHandler";
    //开关key
    private static final String switchKey = "scheme_switch_bottom_tab";
    //menu
    private static final String menuValue = "menu";
    // scheme
    private static final String cibnScheme = "cibn";
    /**
     * These are query parameter names read from cibn links; for example,
     * page?type=1&id=7&title=News gives type 1, id 7 and that title.
     */
    private static final String categoryIdKey = "category_id";
    private static final String aliasKey = "alias";
    private static final String idKey = "id";
    private static final String titleKey = "title";
    //url
    private static final String httpScheme = "http";
    private static final String httpsScheme = "https";
    // uri host
    private static final String pageHost = "page";
    private static final String videoHost = "video";
    private static final String streamHost = "stream";
    private static final String urlKey = "url";
    private static final String typeKey = "type";

    public static final SchemeHandler instance = new SchemeHandler();

    private SchemeHandler() {
    }

    public final String getSwitchKey() {
        return switchKey;
    }

    /**
     * menuValue doubles as the intent extra key under which openMenu stores the menu id, and
     * titleKey is the extra key for the title.
     */
    public final String getMenuValue() {
        return menuValue;
    }

    public final String getTitleKey() {
        return titleKey;
    }

    // menu点开一级页面
    private final void openMenu(Uri uri) {
        // A missing or empty id stops here with a warning; the title may be null and is put as it
        // is.
        String id = uri.getQueryParameter(idKey);
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(StarsChinaTvApplication.Companion.getApplication(), MultiModuleActivity.class);
            intent.putExtra(menuValue, id);
            intent.putExtra(titleKey, uri.getQueryParameter(titleKey));
            // This flag is required because the intent is started from the application object
            // rather than an Activity; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StarsChinaTvApplication.Companion.getApplication().startActivity(intent);
        } else {
            Logger.instance.warn(TAG, "menuId不能为空");
        }
    }

    private final void dispatchByType(Uri uri) {
        String url = uri.getQueryParameter(urlKey);
        // A missing or non-numeric type makes parseInt throw, which leaves 0; 0 matches no case,
        // so nothing happens.
        int type = 0;
        try {
            type = Integer.parseInt(uri.getQueryParameter(typeKey));
        } catch (Exception e) {
        }

        switch (type) {
            case 1:
                openMenu(uri);
                break;

            case 2:
                break;

            case 3:
                // Only a non-empty url beginning with http, which https urls also do, opens the
                // web view; other values are dropped.
                if (!TextUtils.isEmpty(url) &&
                        (url.startsWith(httpScheme) || url.startsWith(httpsScheme))) {
                    openWebView(url);
                }
                break;

            case 4:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri.parse(Uri.decode(url));
                break;
        }
    }

    /**
     * showType comes from handleUri: 1 for the video host and 4 for the stream host. An empty id
     * does nothing, and a non-numeric one is logged instead of played.
     */
    private final void openVideo(Uri uri, int showType) {

        String id = uri.getQueryParameter(idKey);
        if (!TextUtils.isEmpty(id)) {
            try {
                Navigator.instance.playVideo(StarsChinaTvApplication.Companion.getApplication(),
                        Integer.parseInt(id), showType, "SchemeHandler", 0);
            } catch (NumberFormatException e) {
                Logger.instance.warn(TAG, "id不是数字: " + id);
            }
        }
    }

    private final void openWebView(String url) {
        Intent intent = new Intent(StarsChinaTvApplication.Companion.getApplication(), WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.Companion.getExtraUrlKey(), url);
        StarsChinaTvApplication.Companion.getApplication().startActivity(intent);
    }

    /**
     * For example, the cibn scheme with host video and query id=12 plays video 12 with show type
     * 1.
     */
    public final void handleUri(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        Uri uri = Uri.parse(data);
        if (null != uri) {
            String scheme = uri.getScheme();
            // getAuthority keeps any port or user info, so a host with a port appended matches
            // none of the hosts below.
            String host = uri.getAuthority();
            if (cibnScheme.equals(scheme) && !TextUtils.isEmpty(host)) {
                if (pageHost.equals(host)) {
                    dispatchByType(uri);
                } else if (videoHost.equals(host)) {
                    openVideo(uri, 1);
                } else if (streamHost.equals(host)) {
                    openVideo(uri, 4);
                    Logger.instance.warn(TAG, "action:" + host + "暂不支持");
                } else {
                    Logger.instance.warn(TAG, "action:" + host + "暂不支持");
                }
            } else if (httpScheme.equals(scheme) || httpsScheme.equals(scheme)) {
                // The original string, not the parsed Uri, is handed on, so the address reaches
                // the web view unchanged.
                openWebView(data);
            }
        }
    }
}
