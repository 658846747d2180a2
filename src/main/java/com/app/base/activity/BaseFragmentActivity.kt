package com.app.base.activity

import android.support.v4.app.FragmentActivity

/**
 * Base of the screens that host support fragments.
 */
open class BaseFragmentActivity : FragmentActivity()
