package com.app.webview

/**
 * The feedback page (started from Settings): a WebViewActivity given the feedback URL and title.
 */
class FeedbackActivity : WebViewActivity()
