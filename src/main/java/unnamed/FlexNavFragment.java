/*
 * Shows a web page chosen from a MenuPage held in the fragment arguments, with a visible title bar
 * naming that page and no back button. setupViews binds the title view before it hands over to the
 * parent setup. The overridden loadUrl then fills the title and loads the page's url into the
 * inherited WebView. goBack lets a host step back through the web history before it leaves the
 * screen.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import valtalio.cast.R;

import java.io.Serializable;
import java.util.HashMap;

public final class FlexNavFragment extends ProductWebFragment {
    public static final Companion Companion = new Companion(null);

    private static final String TAG = "FlexNavFragment";

    private TextView titleView;
    private HashMap viewCache;

    @Override
    protected void setupViews(View rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        // loadUrl writes to titleView, so the views are bound before the parent setup runs.
        initViews(rootView);
        super.setupViews(rootView);
    }

    /**
     * The url argument is not used. The page comes from the MenuPage stored in the arguments, and
     * nothing loads when the arguments, that entry or its url are missing.
     */
    @Override
    protected void loadUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Bundle args = getArguments();
        if (args != null) {
            String key = TabNavigator.Companion.getModuleBeanKey();
            Serializable serializable = args.getSerializable(key);
            if (serializable != null) {
                // The cast assumes the stored value is a MenuPage; any other Serializable stored
                // under that key throws ClassCastException.
                MenuPage menu = (MenuPage) serializable;
                // Only pages with an address are shown
                if (!TextUtils.isEmpty(menu.getUrl())) {
                    TextView title = this.titleView;
                    // titleView is set only in initViews, so loadUrl running before setupViews
                    // fails here with an exception that names mTitle.
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitle");
                    }
                    CharSequence name = menu.getName();
                    title.setText(name);
                    WebView webView = this.getWebView();
                    String pageUrl = menu.getUrl();
                    webView.loadUrl(pageUrl);
                    return;
                }
            }

        }
    }


    private final void initViews(View rootView) {
        View title = rootView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "rootView.findViewById(R.id.title)");
        this.titleView = (TextView) title;
        View view = rootView.findViewById(R.id.view_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById<View>(R.id.view_title)");
        view.setVisibility(View.VISIBLE);
        // The same local is reused: the title bar is shown first, then the back button is hidden.
        view = rootView.findViewById(R.id.btn_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById<View>(R.id.btn_back)");
        view.setVisibility(View.GONE);
    }

    // Steps back in the web history; returns whether it did
    public final boolean goBack() {
        boolean handled = false;
        // When there is no history it returns false and leaves the page as it is, so the back
        // action falls to the caller.
        if (this.getWebView().canGoBack()) {
            this.getWebView().goBack();
            handled = true;
        }

        return handled;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // The parent teardown runs first, then the cache is emptied; when the cache is null the
        // clear is skipped.
        super.onDestroyView();
        this.clearCachedViews();
    }
}
