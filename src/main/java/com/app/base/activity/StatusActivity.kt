package com.app.base.activity

import com.trello.rxlifecycle2.components.RxActivity

/**
 * Base of the app's plain screens: an RxActivity, so their requests can end with the screen.
 */
open class StatusActivity : RxActivity()
