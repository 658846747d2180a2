/*
 * Shows one web page, read from the tabUrl argument, in an InteractWebView and decides which
 * clicked links leave the page. onCreateView builds the view once and keeps it. initViews wires
 * the web view, the progress bar and the empty-state view, sets device cookies for isQichedaUrl
 * pages, then loads the URL. The webViewClient switches the progress bar on and off and sends some
 * URLs to another screen or app. Login requests go through the open onLogin hook, and a matching
 * login event on the event bus, which the fragment listens to from onCreate to onDestroy, reloads
 * the page.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.app.data.bean.CarH5CookiesBean
import com.app.interactwebview.InteractWebView
import com.app.webview.WebViewActivity
import com.google.gson.Gson

import valtalio.cast.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ProductWebFragment : Fragment() {

    private var rootView: View? = null
    protected lateinit var webView: InteractWebView
    protected lateinit var progressBar: ProgressBar
    private lateinit var noDataView: View
    /**
     * clearCachedViews empties this map when the view is destroyed.
     */
    private var cachedViews: HashMap<Any, Any>? = null

    /**
     * Handles every page load in this web view; when shouldOverrideUrlLoading returns true, the
     * web view does not load the URL itself.
     */
    private val webViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The bar is shown for each new page and hidden again in onPageFinished.
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("webfragment", url)
            // This check runs first, so these pages open in a separate WebViewActivity instead of
            // this tab. The URL, a fixed title and the image flag are passed as extras.
            if (isQichedaUrl(url)) {
                val intent = Intent()
                intent.setClass(requireContext(), WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.extraTitleKey, "汽车大全")
                intent.putExtra(WebViewActivity.extraImgUrlKey, true)
                intent.putExtra(WebViewActivity.extraUrlKey, url)
                startActivity(intent)
                return true
            }

            // 判断是否是application scheme
            if (WebViewActivity.isNonHttpUrl(url)) {
                // URLs that WebViewActivity.isNonHttpUrl accepts go to whichever app handles them.
                // If none does, the failure is only logged and the click is still consumed.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.w("webfragment", "no app opens $url: ${e.message}")
                }

                return true
            } else if (WebViewActivity.isWeixinUrl(url)) {
                try {
                    val mmIntent = Intent()
                    mmIntent.action = Intent.ACTION_VIEW
                    mmIntent.data = Uri.parse(url)
                    activity?.startActivity(mmIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "请安装微信最新版！", Toast.LENGTH_SHORT).show()
                }

                return true
            }
            // Every other URL loads inside this web view.
            return false
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in rootView, so setupViews runs only once even if the
        // fragment's view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.child_fragment_web, null)
            setupViews(rootView!!)
        }
        return rootView
    }

    /**
     * Open hook that lets subclasses add their own setup; calling super keeps the base wiring.
     */
    protected open fun setupViews(view: View) {
        initViews(view)
    }

    private fun initViews(view: View) {
        webView = view.findViewById<View>(R.id.iwv) as InteractWebView
        // Without an attached activity, setup stops here and no URL is loaded.
        val activity = activity ?: return
        webView.setActivity(activity)
        webView.setOnLoginListener(object : InteractWebView.OnLoginListener {
            override fun login() {
                onLogin()
            }
        })
        webView.webViewClient = webViewClient
        progressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar
        noDataView = view.findViewById(R.id.layout_no_data)
        noDataView.setOnClickListener(object : View.OnClickListener {
            // Tapping the empty-state view only hides it and does not retry the load.
            override fun onClick(v: View) {
                noDataView.visibility = View.GONE
            }
        })
        // A missing argument gives an empty URL.
        val url = arguments?.getString("tabUrl") ?: ""
        // Cookies are set before loadUrl, so the first request already carries them.
        if (isQichedaUrl(url)) {
            syncCookies(url)
        }

        loadUrl(url)
    }

    /**
     * InteractWebView calls this when the page asks for a login; it is empty here so subclasses
     * can override it.
     */
    protected open fun onLogin() {

    }

    open protected fun loadUrl(url: String) {
        webView.loadUrl(url)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Clears every cookie in the shared CookieManager, then sets one xy_dvid cookie for url whose
     * value is the JSON of the device identifiers. Below API 21 the cookie is written out through
     * CookieSyncManager, and on later levels through flush. Any exception is printed and ignored,
     * so initViews still calls loadUrl.
     */
    private fun syncCookies(url: String) {
        try {
            CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            val cookiesBean = CarH5CookiesBean()
            // A null context returns from the whole method after the old cookies are cleared but
            // before the new cookie is set.
            cookiesBean.imei = getImei(context ?: return)
            cookiesBean.ssn = DeviceUtils.getSsn(context)
            cookiesBean.sn = DeviceUtils.getSn()
            cookiesBean.adid = DeviceUtils.getAdid(context)
            val cookie = "xy_dvid=" + Gson().toJson(cookiesBean)
            cookieManager.setCookie(url, cookie)
            when {
                Build.VERSION.SDK_INT < 21 -> {
                    CookieSyncManager.getInstance().sync()
                }
                else -> {
                    cookieManager.flush()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {

        fun getImei(context: Context): String {
            // Reads the device ID from TelephonyManager; on Android this call needs the
            // phone-state permission.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei = tm.deviceId
            return imei
        }
    }

    /**
     * 处理backpress事件,
     * @return boolean backpress已经被网页处理
     */
    open fun handleBackPressed(): Boolean {
        // Steps back one page in the web view's history. Returning false lets the caller handle
        // the back press itself.
        val canGoback = webView.canGoBack()
        if (canGoback) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration lasts for the whole fragment lifetime and is undone in onDestroy, so
        // login events still arrive while the view is torn down.
        EventBusRegistry.register(this)
    }

    override fun onDestroy() {
        EventBusRegistry.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogin(event: EventMessage<*>) {
        // Only an event whose code equals this web view's hashCode triggers a reload, so other
        // fragments listening for the same event ignore it.
        if (TextUtils.equals(event.tag, EventKeys.loginEvent)) {
            // A fragment whose view is not created yet has no page to reload.
            if (::webView.isInitialized && webView.hashCode() == event.code) {
                reloadPage()
            }
        }
    }

    private fun reloadPage() {
        // If the web view has history, the current page is reloaded. Otherwise the tab URL is
        // loaded again, without the cookie sync that initViews performs.
        if (webView.canGoBack()) {
            webView.reload()
        } else {
            val url = arguments?.getString("tabUrl") ?: ""
            webView.loadUrl(url)
        }
    }

    private fun isQichedaUrl(url: String?): Boolean {
        // A null URL never matches, and the match is a case-sensitive prefix test.
        return url != null && url.startsWith("http://h5.qichedaquan")
    }

    open fun clearCachedViews() {
        // Does nothing while cachedViews is null.
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown each time the view is destroyed.
        clearCachedViews()
    }
}
