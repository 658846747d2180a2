package com.app.home

import android.os.Bundle
import android.widget.TextView
import com.app.base.activity.BaseFragmentActivity
import unnamed.Constants
import unnamed.PageFragment
import unnamed.SchemeHandler
import valtalio.cast.R

/**
 * One menu page opened by a cibn://page link: its title over its content, shown by the same
 * PageFragment as the content tabs. Extras: the menu page id under "menu", the title under "title".
 */
class MultiModuleActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_module)
        val title = intent.getStringExtra(SchemeHandler.instance.titleKey)
        findViewById<TextView>(R.id.title).text = title
        if (savedInstanceState == null) {
            val fragment = PageFragment()
            fragment.arguments = Bundle().apply {
                putString("tabName", title)
                putInt(Constants.ParamKeys.INSTANCE.id, intent.getStringExtra(SchemeHandler.instance.menuValue)!!.toInt())
            }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}
