/*
 * Hosts a browser screen: an InteractWebView loads a URL or inline HTML from the launching Intent,
 * and the title bar doubles as an address field that shows either the page title or an editable
 * URL. The WebViewClient and WebChromeClient keep lastPageUrl and pageTitle current, and
 * updateAddressText picks between them by the editing flag. Pages whose URL contains a configured
 * intercept string are fetched by the activity itself and returned with a script that reports a
 * playing video's source to JSInterface and pauses it. The onPageFinished script does the same for
 * pages already loaded. When offline, loads and reloads show the progress bar and post ReloadTask,
 * which two seconds later swaps in the no-data view, whose click retries.
 */
package com.app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.base.activity.StatusActivity
import com.app.customview.ListenerKeyBackEditText
import com.app.interactwebview.InteractWebView
import valtalio.cast.R
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Scanner
import java.util.regex.Pattern
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityResultHelper
import unnamed.Logger
import unnamed.AppResources
import unnamed.ConfigKeys
import unnamed.DlnaSearchManager
import unnamed.EventKeys
import unnamed.EventMessage
import unnamed.IntentHelper
import unnamed.StatusBarUtils
import unnamed.ViewUtils

/**
 * Open so subclasses can override goBack and handleBack; both check canGoBack before navigating
 * and fall back to leaving the screen.
 */
open class WebViewActivity : StatusActivity() {
  private lateinit var mRootView: View
  private lateinit var mCtx: Context
  private lateinit var mWebView: InteractWebView

  private var url: String? = null
  private var pageTitle: String? = null
  private var desc: String? = null
  private var imageUrl: String? = null
  /**
   * Set in onPageFinished and used as the Referer of intercepted fetches and as the address text
   * while editing; null until the first page finishes, so the first Referer is sent empty.
   */
  private var lastPageUrl: String? = null
  private var reloadTask: ReloadTask? = null

  private lateinit var mProgressBar: ProgressBar
  private lateinit var mImg_nodata: View

  /**
   * The WebView calls shouldInterceptRequest off the main thread, so a ThreadLocal keeps each
   * fetch reading only the headers stored by its own thread's request; the value is overwritten on
   * every request, never cleared.
   */
  private val extraHeaders = ThreadLocal<Map<String, String>?>()

  /**
   * Inline HTML from EXTRA_PAGE_DATA, loaded by loadPage only when url is null or empty.
   */
  private var pageData: String? = null

  private var chromeClient: WebChromeClient = object : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String) {
      super.onReceivedTitle(view, title)
      Logger.instance.log(TAG, "TITLE=" + title)
      // Overwrites any title passed in the Intent, so the address bar follows the document's own
      // title from then on.
      pageTitle = title
      updateAddressText()
    }
  }

  /**
   * Created in a field initializer while the activity is built on the main thread, so ReloadTask
   * runs on the main thread where it may touch views.
   */
  private var handler = Handler()

  private val webClient = object : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      // Hides the no-data view as soon as any new load begins, including one started by a retry
      // click.
      mImg_nodata.visibility = View.GONE
    }

    override fun onPageFinished(view: WebView, url: String) {
      mProgressBar.visibility = View.GONE
      super.onPageFinished(view, url)
      lastPageUrl = url
      updateAddressText()
      Logger.instance.log(TAG, "webclient : onPageFinished " + url)
      //页面中的 video 开始播放时，把播放地址交给 JSInterface 并暂停
      view.loadUrl("javascript:(function(){" +
          "  var objs = document.getElementsByTagName(\"video\"); " +
          "  for(var i=0;i<objs.length;i++){" +
          "     objs[i].onplay=function(){" +
          "          var src = this.src;" +
          "             if(!src){" +
          "             src = this.getElementsByTagName(\"source\")[0].src;" +
          "          }" +
          "          window.JSInterface.onGetSrc(src);" +
          "            this.pause();" +
          "            return false;" +
          "       }" +
          "  }" +
          "})()")

    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
      // Stores this request's headers for this thread before calling super. The default
      // implementation then calls the String overload below on the same thread, which copies these
      // headers onto its own connection. A request other than GET (a form post) is left to the
      // WebView, which sends its body.
      extraHeaders.set(request?.requestHeaders)
      if (request != null && request.method != "GET") {
        return null
      }
      return super.shouldInterceptRequest(view, request)
    }

    // Runs only for URLs picked by shouldInterceptUrl. The page is fetched here, a video-hooking
    // script is appended, and the result is returned as the response. Any non-200 status or
    // exception falls through to the WebView's own load. The connection is closed either way.
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
      if (shouldInterceptUrl(url)) {
        Logger.instance.log(TAG, "shouldInterceptRequest " + url)
        var realConn: HttpURLConnection? = null
        try {
          // The test is a substring check, so any URL containing "https" replaces the process-wide
          // default socket factory before the connection opens, and this and later
          // HttpsURLConnection objects use LoggingTrustManager.
          if (url != null && url.contains("https")) {
            installSslSocketFactory()
          }
          realConn = URL(url).openConnection() as HttpURLConnection
          realConn.setRequestProperty("Referer", if (lastPageUrl == null) "" else lastPageUrl)
          val headers = extraHeaders.get()
          if (headers != null) {
            for (entry in headers.entries) {
              // Set after Referer, so a Referer among the WebView's own headers replaces the one
              // above; null values are sent as empty strings.
              realConn.setRequestProperty(entry.key, if (entry.value == null) "" else entry.value)
            }
          }
          // Always GET; the other overload already returned every non-GET request to the WebView.
          realConn.requestMethod = "GET"
          realConn.connect()
          if (realConn.responseCode == HttpURLConnection.HTTP_OK) {
            val input = realConn.inputStream
            // The body is read in the charset the Content-Type names (UTF-8 when it names none).
            // The "\A" delimiter makes the whole stream a single token, so next() returns the full
            // body. An empty body yields "".
            val charset = Regex("charset=\"?([^;\\s\"]+)", RegexOption.IGNORE_CASE)
                .find(realConn.contentType ?: "")?.groupValues?.get(1) ?: "UTF-8"
            val s = Scanner(input, charset).useDelimiter("\\A")
            var content = if (s.hasNext()) s.next() else ""
            // The appended script runs at window.onload and, while no video elements exist,
            // retries every 500 ms until some appear; it then hooks each one's play event. Since
            // it assigns window.onload after the page's own markup, any earlier onload assignment
            // in the page is replaced.
            content += "<script>var code=function(){" +
                "  var objs = document.getElementsByTagName(\"video\");" +
                "  if(!objs || objs.length==0){" +
                "  window.JSInterface.log(\"shouldInterceptRequest video not found\"); setTimeout(code,500);return;}" +
                "          window.JSInterface.log(\"shouldInterceptRequest video length = \"+objs.length);" +
                "    for(var i=0;i<objs.length;i++){" +
                "     objs[i].onplay=function(){" +
                "          window.JSInterface.onGetSrc(this.src);" +
                "            this.pause();" +
                "       }" +
                "  }" +
                "}; window.onload = code </script>"
            val response = WebResourceResponse(realConn.contentType, "UTF-8", ByteArrayInputStream(content.toByteArray(Charsets.UTF_8)))
            // The body was re-encoded as UTF-8 above and is declared so, and the MIME type is
            // always reported as text/html whatever the server sent.
            response.mimeType = "text/html"
            return response
          }
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          realConn?.disconnect()
        }
      }

      return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      Logger.instance.log(TAG, "shouldOverrideUrlLoading $url")

      // Every scheme other than http: or https: (tel:, intent:, app schemes) returns true, so the
      // WebView does not load it and nothing else here opens it.
      if (isNonHttpUrl(url)) {
        return true
      }
      if(isYoukuScheme(url)) {
        return true
      }
      // false lets the WebView load the http or https URL itself.
      return false
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set here, as finish() delivers the result.
    setResult(Activity.RESULT_OK)
    mRootView = View.inflate(this, R.layout.activity_webview_stars, null)
    setContentView(mRootView)
    this.mCtx = this

    // The URL extra is read under TAG, the same string as extraUrlKey.
    url = intent.getStringExtra(TAG)
    pageTitle = intent.getStringExtra(extraTitleKey)
    pageData = intent.getStringExtra(EXTRA_PAGE_DATA)
    val showShare = intent.getBooleanExtra(extraShowShareKey, false)
    val fullscreen = intent.getBooleanExtra(extraFullscreenKey, false)
    val hideTitle = intent.getBooleanExtra(extraHideTitleKey, false)
    // Share image and description are read only when showShare is set; otherwise they stay null.
    if (showShare) {
      imageUrl = intent.getStringExtra(extraImgUrlKey)
      desc = intent.getStringExtra(extraDescKey)
    }

    initViews(pageTitle, url, showShare, fullscreen, hideTitle)

    // Registration follows initViews, so mWebView is set before any delivered event reads it.
    EventBus.getDefault().register(this)
  }

  /**
   * True between enterEditMode and exitEditMode; decides whether the address field shows the URL
   * or the title, and makes Back leave edit mode before navigating.
   */
  private var editing: Boolean = false

  private fun initViews(
    title: String?,
    url: String?,
    showShare: Boolean,
    fullscreen: Boolean,
    hideTitle: Boolean
  ) {
    // One instance is posted for every offline attempt and removed in onDestroy, so a single
    // removeCallbacks cancels all pending posts of it.
    reloadTask = ReloadTask()
    mProgressBar = mRootView.findViewById(R.id.progressbar)
    mImg_nodata = mRootView.findViewById(R.id.img_nodate)
    mImg_nodata.setOnClickListener {
      // With history the current page reloads; without it the launch url loads again. If still
      // offline, the progress bar shows for 2000 ms and then the no-data view returns.
      if (isNetworkAvailable) {
        mProgressBar.visibility = View.VISIBLE
        if (mWebView.canGoBack()) {
          mWebView.reload()
        } else {
          mWebView.loadUrl(this@WebViewActivity.url)
        }
      } else {
        showLoading()
        handler.postDelayed(reloadTask, 2000)
      }
    }

    findViewById<ImageView>(R.id.cast).setOnClickListener {
      showDlnaSearch()
    }
    findViewById<ImageView>(R.id.close).setOnClickListener {
      finish()
    }
    findViewById<ImageView>(R.id.back).setOnClickListener {
      handleBack()
    }
    findViewById<ImageView>(R.id.refresh).setOnClickListener {
      reloadPage()
    }
    findViewById<ImageView>(R.id.main_page).setOnClickListener {
      loadInitialUrl()
    }
    findViewById<TextView>(R.id.go).setOnClickListener {
      onGoClicked()
    }
    findViewById<ListenerKeyBackEditText>(R.id.address).setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        // Focusing the field is what enters edit mode; exitEditMode moves focus to edit_layout so
        // it can be entered again.
        enterEditMode()
      }
    }
    findViewById<ListenerKeyBackEditText>(R.id.address).setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_GO) {
        onGoClicked()
      }
      // Returning false leaves the IME action unconsumed, so the default keyboard handling still
      // runs after onGoClicked.
      false
    }

    findViewById<ListenerKeyBackEditText>(R.id.address).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable) {

      }

      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        //根据输入把按钮文字切换为 cancel/go/search
        if(charSequence.toString().length==0) {
          findViewById<TextView>(R.id.go).text=AppResources.instance.getString(R.string.cancel)
        }
        else if(matchesUrlPattern(charSequence.toString())) {
          findViewById<TextView>(R.id.go).text=AppResources.instance.getString(R.string.go)
        }
        else {
          findViewById<TextView>(R.id.go).text=AppResources.instance.getString(R.string.search)
        }
      }
    })

    findViewById<ListenerKeyBackEditText>(R.id.address).setOnBackListener {
      exitEditMode()
    }
    findViewById<ImageView>(R.id.clear).setOnClickListener {
      clearAddress()
    }

    mWebView = mRootView.findViewById(R.id.webview)
    mWebView.setActivity(this)
    mWebView.webViewClient = webClient
    mWebView.setWebChromeClient(chromeClient)

    // setAcceptThirdPartyCookies exists only from Lollipop; older versions keep the platform's
    // default cookie behaviour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(mWebView, true);
    }

    loadPage(url)

    if (fullscreen) {
      StatusBarUtils.instance.getLightStatusBarMode(this)

      mRootView.findViewById<View>(R.id.lyt_title).visibility = View.GONE  //全屏情况下，不需要标题
      //设置状态栏
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Immersive sticky hides the status and navigation bars, which reappear only briefly on a
        // swipe from the edge.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      }
    }

    if (hideTitle) {
      mRootView.findViewById<View>(R.id.lyt_title).visibility = View.GONE
    }
  }

  private fun showDlnaSearch() {
    DlnaSearchManager.instance.show(this)
  }

  /**
   * Three cases: an empty or null url loads pageData as UTF-8 HTML; online loads url; offline
   * shows the progress bar and 2000 ms later ReloadTask shows the no-data view. Public, so callers
   * outside the class can load another page.
   */
  fun loadPage(url: String?) {
    if(TextUtils.isEmpty(url)) {
      mWebView.loadData(pageData, "text/html; charset=UTF-8", null)
    }
    else if (isNetworkAvailable) {
      mWebView.loadUrl(url)
    } else {
      showLoading()
      handler.postDelayed(reloadTask, 2000)
    }
  }

   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onEventLogin(message: EventMessage<*>) {
     if (TextUtils.equals(message.tag, EventKeys.loginEvent)) {
       // The event's code must equal this WebView's hashCode, so only the screen that posted the
       // login request reloads, and other open WebView screens ignore it.
       if(mWebView.hashCode()==message.code) {
         reloadPage()
       }
     }
   }

  override fun onResume() {
    super.onResume()
    // The WebView's own processing is resumed and paused in step with the activity's lifecycle.
    mWebView.onResume()
  }

  override fun onPause() {
    super.onPause()
    mWebView.onPause()
  }

  /**
   * A pending offline reload task is dropped. The WebView is detached from its parent before
   * destroy(), and the parent check skips both steps once it has been detached.
   */
  override fun onDestroy() {
    handler.removeCallbacks(reloadTask)
    if (mWebView.parent != null) {
      (mWebView.parent as ViewGroup).removeView(mWebView)
      mWebView.destroy()
    }
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results without data are ignored; otherwise both helpers receive the same Intent.
    if (data != null) {
      ActivityResultHelper.get(this).handle(requestCode, resultCode, data )
      IntentHelper.dispatch(data)
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back is handled in order: leave edit mode first, then go back in history, and only with
      // neither does the default handling run and close the screen.
      if (editing) {
        exitEditMode()
        return true
      }
      if (mWebView.canGoBack()) {
        // goBack is open, so a subclass that returns false here hands Back to the default
        // handling.
        if (goBack()) {
          true
        } else super.onKeyDown(keyCode, event)
      } else super.onKeyDown(keyCode, event)
    } else super.onKeyDown(keyCode, event)
  }

  private fun showLoading() {
    mImg_nodata.visibility = View.GONE
    mProgressBar.visibility = View.VISIBLE
  }

  fun showNoData() {
    mProgressBar.visibility = View.GONE
    mImg_nodata.visibility = View.VISIBLE
  }

  /**
   * True only when an active network exists and reports itself available; no active network gives
   * false. Reads mCtx, so it can be used only after onCreate has set it.
   */
  val isNetworkAvailable: Boolean
    get() {
      val manager = mCtx
          .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
      val networkinfo = manager.activeNetworkInfo
      return !(networkinfo == null || !networkinfo.isAvailable)
    }

  /**
   * Reads only the url and title; pageData, share and layout flags of the new Intent are ignored,
   * so an Intent without a URL extra loads the pageData kept from the first launch. The title view
   * may be absent from the layout, hence the safe call.
   */
  override fun onNewIntent(intent: Intent?) {
    url = intent?.getStringExtra(TAG)
    pageTitle = intent?.getStringExtra(extraTitleKey)
    loadPage(url)
    mRootView.findViewById<TextView>(R.id.title)?.text = pageTitle
  }

  open fun goBack(): Boolean {
    if (mWebView.canGoBack()) {
      mWebView.goBack()
      return true
    }

    return false
  }


  /**
   * Used by the toolbar back button: steps back in history, or finishes the screen when there is
   * none.
   */
  protected open fun handleBack() {
    if (mWebView.canGoBack()) {
      mWebView.goBack()
    } else {
      (mCtx as Activity).finish()
    }
  }


  /**
   * Loads the launch url again without checking the network, unlike reloadPage.
   */
  private fun loadInitialUrl() {
    mProgressBar.visibility = View.VISIBLE
    mWebView.loadUrl(url)
  }

  private fun onGoClicked() {
    val editText = findViewById<ListenerKeyBackEditText>(R.id.address)
    var toGoUrl = editText.text.toString()
    val goLabel=findViewById<TextView>(R.id.go).text.toString()
    if(goLabel==AppResources.instance.getString(R.string.cancel)) {
      exitEditMode()
    }
    else if(goLabel==AppResources.instance.getString(R.string.go)) {
      mProgressBar.visibility = View.VISIBLE
      if (toGoUrl.startsWith("http")) {
        mWebView.loadUrl(toGoUrl)
      } else {
        mWebView.loadUrl("http://$toGoUrl")
      }
    }
    else if(goLabel==AppResources.instance.getString(R.string.search)) {
      mProgressBar.visibility = View.VISIBLE
      mWebView.loadUrl("https://www.baidu.com/s?wd=" + URLEncoder.encode(toGoUrl, "UTF-8"))
    }
  }

  private fun enterEditMode() {
    ViewUtils.clearChildren(findViewById<RelativeLayout>(R.id.container))
    findViewById<ImageView>(R.id.close).visibility = View.GONE
    findViewById<ImageView>(R.id.cast).visibility = View.GONE
    findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
    findViewById<TextView>(R.id.go).visibility = View.VISIBLE
    // Shows the launch url rather than lastPageUrl; the next title or finished page makes
    // updateAddressText switch it to lastPageUrl.
    findViewById<ListenerKeyBackEditText>(R.id.address).setText(url);

    // The background is removed while editing and restored from a drawable in exitEditMode.
    findViewById<ListenerKeyBackEditText>(R.id.address).background=null;

    editing = true
  }

  private fun exitEditMode() {
    findViewById<LinearLayout>(R.id.edit_layout).requestFocus() //让其他控件失去焦点
    hideKeyboard()

    ViewUtils.clearChildren(findViewById<RelativeLayout>(R.id.container))
    findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.cast).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.clear).visibility = View.GONE
    findViewById<TextView>(R.id.go).visibility = View.GONE
    // Restores the title; a null pageTitle leaves the field empty.
    findViewById<ListenerKeyBackEditText>(R.id.address).setText(pageTitle);
    findViewById<ListenerKeyBackEditText>(R.id.address).background=AppResources.instance.getDrawable(R.drawable.edittext_bg_no_corners)

    editing = false
  }


  private fun hideKeyboard() {
    (findViewById<ListenerKeyBackEditText>(R.id.address).context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(findViewById<ListenerKeyBackEditText>(R.id.address).windowToken, 0)
  }

  private fun matchesUrlPattern(s: String):Boolean {
    val urlPattern = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
        .plus("\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+")//domain .com or  .net
        .plus("((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?") //接着的一些path *.htm *.html 网址参数 tab 中文 需要过滤
        .plus("([.][a-z0-9]{0,}+|/?)") //.com .htm .html .js

    val pattern = Pattern.compile(urlPattern.trim())
    return pattern.matcher(s.trim()).matches()
  }

  private fun clearAddress() {
    val editText = findViewById<ListenerKeyBackEditText>(R.id.address)
    editText.setText("")
  }

  /**
   * Same logic as the no-data click, reached from the refresh button and from login events.
   */
  private fun reloadPage() {
    if (isNetworkAvailable) {
      mProgressBar.visibility = View.VISIBLE
      if (mWebView.canGoBack()) {
        mWebView.reload()
      } else {
        mWebView.loadUrl(url)
      }
    } else {
      showLoading()
      handler.postDelayed(reloadTask, 2000)
    }
  }


  @Subscribe
  fun onEventFromH5(event: EventMessage<*>) {
      when (event.code) {

      }
  }

  /**
   * Posted 2000 ms after an offline attempt; it does not retry itself, it only replaces the
   * progress bar with the no-data view so the user can tap to try again.
   */
  inner class ReloadTask : Runnable {
    override fun run() {
      showNoData()
    }
  }

  /**
   * Sets a new TLS context as the default for every HttpsURLConnection in the process, not only
   * the current fetch, and runs again for each intercepted https URL, replacing the previous one.
   * A failure is only printed and leaves the earlier default in place.
   */
  private fun installSslSocketFactory() {
    val trustManagers = arrayOf<TrustManager>(LoggingTrustManager())

    try {
      val sc = SSLContext.getInstance("TLS")
      sc.init(null, trustManagers, SecureRandom())
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Logs each trust check, then defers; a chain the platform rejects throws from the delegate and
   * the handshake fails.
   */
  class LoggingTrustManager : X509TrustManager {

    //证书校验交给系统默认的 TrustManager
    private val systemTrustManager: X509TrustManager by lazy {
      // Built on first use; init with a null KeyStore loads the system's default CA set, and the
      // first X509TrustManager the factory offers is taken.
      val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
      factory.init(null as KeyStore?)
      factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun getAcceptedIssuers(): Array<X509Certificate?> {
      return arrayOfNulls(0)
    }

    override fun checkClientTrusted(chain: Array<X509Certificate?>, authType: String) {
      Logger.instance.log("skyapp", "checkClientTrusted")
      systemTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate?>, authType: String) {
      Logger.instance.log("skyapp", "checkServerTrusted")
      systemTrustManager.checkServerTrusted(chain, authType)
    }
  }

  /**
   * Called from onReceivedTitle and onPageFinished; while editing the field follows the last
   * finished URL, otherwise the page title.
   */
  private fun updateAddressText() {
    if (editing) {
      findViewById<ListenerKeyBackEditText>(R.id.address).setText(lastPageUrl)
    } else {
      findViewById<ListenerKeyBackEditText>(R.id.address).setText(pageTitle)
    }
  }

  private fun shouldInterceptUrl(url : String?): Boolean {
    if (url == null) {
      return false
    }
    val excludeExt = arrayOf(".jpg", ".png", ".gif", ".css", ".ico", ".js")
    val isImage = excludeExt.filter { url.endsWith(it) }.getOrNull(0)
    if (isImage != null) {
      return false
    }
    Logger.instance.log(TAG, "shouldIntercept url " + url);
    var result = false
    val urls = ConfigKeys.instance.interceptUrls
    if (urls != null) {
      result = urls.filter {
        it != null && url.contains(it)
      }.size > 0
    }
    if (result) {
      Logger.instance.log(TAG, "shouldIntercept " + url)
    }
    return  result
  }

  private fun isYoukuScheme(url: String):Boolean {
    return url.startsWith("youku://")
  }

  /**
   * Intent extra keys for starting this screen; extraUrlKey equals TAG, the key onCreate and
   * onNewIntent read the URL under.
   */
  companion object {
    val TAG = "WebViewActivity"
    val extraUrlKey: String = TAG
    val extraTitleKey: String = "title"
    val extraImgUrlKey: String = "img_url"
    val extraDescKey: String = "desc"
    val extraShowShareKey = "show_share"
    val extraFullscreenKey = "fullscreen"
    val extraHideTitleKey = "hidetitle"
    val EXTRA_PAGE_DATA = "page_data"

    fun isNonHttpUrl(url: String): Boolean {
      return !isHttpUrl(url)
    }

    fun isHttpUrl(url: String?): Boolean {
      return if (url == null) {
        false
      } else url.startsWith("http:") || url.startsWith("https:")
    }

    fun isWeixinUrl(url: String):Boolean{
      return url.startsWith("weixin:")
    }
  }
}
