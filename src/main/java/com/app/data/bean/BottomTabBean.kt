package com.app.data.bean

import android.support.v4.app.Fragment
import com.app.mine.MineFragment
import java.io.Serializable
import unnamed.Constants
import unnamed.FlexNavFragment
import unnamed.HomePageFragment
import unnamed.LivePageFragment
import unnamed.MenuPage
import valtalio.cast.R

/**
 * A bottom tab made from a config page. The page's alias picks the fragment that shows it: home,
 * the live streams, the user's own page, or the web page of the "ad" tab; any other alias gets no
 * fragment (and so no tab).
 */
class BottomTabBean(page: MenuPage) {
    val fragmentCls: Class<out Fragment>? = when (page.alias) {
        Constants.TabKeys.INSTANCE.home -> HomePageFragment::class.java
        Constants.TabKeys.INSTANCE.stream -> LivePageFragment::class.java
        Constants.TabKeys.INSTANCE.mine -> MineFragment::class.java
        Constants.TabKeys.INSTANCE.ad -> FlexNavFragment::class.java
        else -> null
    }
    val tag: String? = page.alias
    val mModuleBean: Serializable? = page
    val moduleId: Int = page.id
    val tabName: String = page.name
    val tabIcon: Int = R.drawable.tab_icon_default
    val tabUnSelectUrl: String = page.icon
    val tabSelectUrl: String = page.iconSelected ?: page.icon
    val alias: String? = page.alias
}
