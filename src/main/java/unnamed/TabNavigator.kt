/*
 * Builds the bottom tab bar from the server page config and swaps one fragment per tab into the
 * content container. The constructor runs initTabs, which filters pages into tabBeans, fills the
 * bar through refreshTabData and shows the first tab. Bar taps and selectTabByModuleId both work
 * by index, and these indexes line up with tabBeans because refreshTabData adds one item per bean
 * in the same order. switchTab posts a tab-change event, detaches the shown fragment and attaches
 * or creates the chosen one. It tracks that fragment in currentFragment, which isBackHandled uses.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import com.app.customview.bottomtab.BottomNavigationBar
import com.app.data.bean.BottomTabBean
import com.app.service.response.RspConfig
import com.umeng.analytics.MobclickAgent
import valtalio.cast.R
import org.greenrobot.eventbus.EventBus

class TabNavigator(mCtx: Context, mRootView: View, mFragmentManager: FragmentManager, rspConfig: RspConfig) {
    companion object {
        private val TAB_CHANGE_EVENT = "tab_change"
        private val TAG_MAIN_VIEW = "MainView"
        private const val EXIT_AD_KEY = "get_exit_ad"
        private val MODULE_BEAN_KEY = "module_bean"
        private val HOME_TAB = "home"
        private val LIVE_TAB = "live"
        private const val SECOND_LEVEL_KEY = "second_level_page"
        private const val VIP_KEY = "vip"
        /**
         * Tag of the EventMessage that switchTab posts, carrying the new position in obj.
         */
        fun getTabChangeKey(): String = TAB_CHANGE_EVENT

        private fun getMainViewTag(): String = TAG_MAIN_VIEW
        /**
         * Bundle key under which switchTab hands a tab's module bean to a newly created fragment.
         */
        fun getModuleBeanKey(): String = MODULE_BEAN_KEY

        fun getHomeTabKey(): String = HOME_TAB

        fun getLiveTabKey(): String = LIVE_TAB
    }

    private val context = mCtx
    private val rootView = mRootView
    private val fragmentManager = mFragmentManager
    private val handler = Handler()
    private val tabBeans = ArrayList<BottomTabBean>()
    private var currentFragment: Fragment? = null
    private lateinit var mBottomNavigationBar: BottomNavigationBar

    /**
     * The position from the bar is used directly as an index into tabBeans.
     */
    private val tabChangeListener = BottomNavigationBar.OnTabChangeListener { position -> switchTab(position, tabBeans) }

    init {
        initTabs(rspConfig)
    }

    private fun initTabs(config: RspConfig?) {
        val pages = config?.data?.pages

        // With no pages, mBottomNavigationBar stays unassigned, gets no listener, and no tab is
        // shown.
        if (pages == null || pages.isEmpty()) {
            return
        }

        // Drops the type-3 page whose alias equals TabKeys.ad when the user is logged in, and keeps
        // every other page whose fragment class resolves. With none kept, tabBeans stays empty and
        // switchTab returns early.
        pages.asSequence().filter { !(UserSession.isLoggedIn() && 3 == it.type && TextUtils.equals(it.alias, Constants.TabKeys.INSTANCE.ad)) }
            .map { BottomTabBean(MenuPage(it)) }.filterTo(tabBeans) { bottomTabBean -> bottomTabBean.fragmentCls != null }

        mBottomNavigationBar = rootView.findViewById<View>(R.id.bottom_navigation_bar) as BottomNavigationBar

        mBottomNavigationBar.setOnTabChangeListener(tabChangeListener)

        refreshTabData()
        switchTab(0, tabBeans)
    }

    private fun switchTab(position: Int, beans: List<BottomTabBean>) {
        // An empty list means no event and no transaction; a non-empty list needs position within
        // its bounds.
        if (ViewStateChecker.isEmpty(beans)) return

        val tabChangeMsg = EventMessage<Int>(getTabChangeKey())
        tabChangeMsg.obj = position

        // Subscribers learn of the switch before the fragment transaction is built.
        EventBus.getDefault().post(tabChangeMsg)

        val tabBean = beans[position]

        // A fragment added on an earlier visit is found by its tag and reattached, so the same
        // instance is reused. Only the first visit creates one.
        var fragment = fragmentManager.findFragmentByTag(tabBean.tag)

        val transaction = fragmentManager.beginTransaction()


        if (currentFragment != null) {
            // Detach keeps the old fragment in the manager, which is what lets findFragmentByTag
            // find it on the next visit.
            transaction.detach(currentFragment!!)
        }

        if (tabBean.fragmentCls != null) {
            if (fragment == null) {
                var args: Bundle? = null
                val moduleBean = tabBean.mModuleBean
                if (moduleBean != null) {
                    args = Bundle()
                    args.putSerializable(getModuleBeanKey(), moduleBean)
                }
                // Arguments exist only when the tab has a module bean; otherwise the fragment gets
                // null arguments.
                fragment = Fragment.instantiate(context, tabBean.fragmentCls?.name, args)

                transaction.add(R.id.content_container, fragment, tabBean.tag)
            } else {
                transaction.attach(fragment)
            }

            // Lets the switch commit even after the activity has saved its state, at the cost of
            // losing this transaction if state is restored.
            transaction.commitAllowingStateLoss()

            currentFragment = fragment

            val param = HashMap<String, String>()
            param.put("position", tabBean.tag ?: "")

            if (position == 1) {
                MobclickAgent.onEvent(
                    this.context,
                    "con_channellist"
                )
            }

        }
    }

    /**
     * Returns true when the current fragment consumed back. For FlexNavFragment, the result of
     * goBack decides.
     */
    fun isBackHandled(): Boolean {
        return when (currentFragment) {
            is FlexNavFragment -> {
                (currentFragment as FlexNavFragment).goBack()
            }
            is HomePageFragment -> {
                (currentFragment as HomePageFragment).isBackHandled()
            }
            else -> false
        }
    }

    fun cancelPending() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    //按moduleId选中对应tab
    fun selectTabByModuleId(strModuleId: String) {
        try {
            // Text such as "12a" makes Integer.valueOf throw, and the catch only logs it. For
            // "12", the first bean with moduleId 12 is selected; with no match the bar is left as
            // is.
            val moduleId: Int = Integer.valueOf(strModuleId)
            for (i in tabBeans.indices) {
                val bean: BottomTabBean = tabBeans[i]
                if (bean.moduleId == moduleId) {
                    mBottomNavigationBar.setCurrentTab(i)
                    return
                }
            }
        } catch (e: Exception) {
            Logger.error(getMainViewTag(), "moduleId对应的值有误，不是整数")
        }
    }

    private fun refreshTabData() {
        if (tabBeans.size > 0) {

            val tabItems = ArrayList<BottomTabItem>()

            for (bean in tabBeans) {
                val tabItem = BottomTabItem(
                    bean.tabName
                    , R.color.text_normal
                    , R.color.theme_color
                    , bean.tabIcon
                    , bean.tabUnSelectUrl
                    , bean.tabSelectUrl
                )

                tabItem.alias = bean.alias
                tabItems.add(tabItem)
            }
            mBottomNavigationBar.setBottomTabData(tabItems)
        }
    }

    fun refresh() {
    }
}
