/*
 * Builds the onboarding ViewPager under the given root view and decides which pages it holds. On a
 * first run, or when the stored version compares lower, it shows four intro fragments followed by
 * GuideLastFragment; otherwise it shows only GuideLastFragment styled as the last page. The
 * mediator keeps that last fragment so the host can forward data updates and ad errors to it. ctx
 * must be a FragmentActivity, since the cast at construction throws otherwise, and detachListener
 * removes the page-change listener added during setup.
 */
package unnamed

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View

import valtalio.cast.R

class GuidePagerMediator(ctx:Context,root:View):ViewPager.OnPageChangeListener{

    private lateinit var mViewPager:ViewPager

    /**
     * The cast runs at construction, so a plain Context throws ClassCastException before any view
     * work.
     */
    private val activity = ctx as FragmentActivity

    private val mTabs = ArrayList<Fragment>()

    private var pagerAdapter:FragmentPagerAdapter? = null

    private lateinit var mGuideLast:GuideLastFragment

    /**
     * Kotlin runs initializers in declaration order, so activity and mTabs already exist here;
     * moving this block above them would break initViewPager.
     */
    init {
        initViewPager(root)
    }

    private fun getLastVersion():String {
        val sp = activity.getSharedPreferences("app_version", Context.MODE_PRIVATE)
        // When no version is stored the default empty string is returned, which shouldShowGuide
        // treats as a first run.
        return sp.getString("last_version", "")
    }
    fun shouldShowGuide():Boolean {
        val lastVersion = getLastVersion()
        // An empty stored version shows the full guide; otherwise it shows when compareVersion,
        // given the hard-coded version first, returns a positive value.
        return TextUtils.isEmpty(lastVersion) || ViewStateChecker.compareVersion("7.4.15",lastVersion) > 0
    }

    private fun initViewPager(view:View) {
        mViewPager = view.findViewById(R.id.viewpager) as ViewPager
        if (shouldShowGuide()){
            mTabs.add(Guide1Fragment())
            mTabs.add(Guide2Fragment())
            mTabs.add(Guide3Fragment())
            mTabs.add(Guide4Fragment())
            mGuideLast = GuideLastFragment()
        } else {
            mGuideLast = GuideLastFragment()
            mGuideLast.setLastPage(true)
        }
        // The last fragment is always appended, so the pager has either five pages or one.
        mTabs.add(mGuideLast)

        // getItem returns the pre-built instances, and the adapter asks for one only when the
        // fragment manager has no fragment for that position.
        pagerAdapter = object :FragmentPagerAdapter(activity.supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mTabs[position]
            }

            override fun getCount(): Int {
                return mTabs.size
            }
        }

        mViewPager.adapter = pagerAdapter
        mViewPager.addOnPageChangeListener(this)

    }

    fun onDataUpdate(data: Any){
        if (!ViewStateChecker.isNull(mGuideLast)) {
            mGuideLast.onDataUpdate(data)
        }
    }

    fun requestLastPageAd(){
        if (!ViewStateChecker.isNull(mGuideLast)) {
            // This goes through onAdError, which can finish the hosting activity.
            mGuideLast.onAdError()
        }
    }

    fun detachListener() {
        if (!ViewStateChecker.isNull(mViewPager)){
            mViewPager.removeOnPageChangeListener(this)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    companion object {
        private const val GUIDE_TAG = "GuideViewMediator"
        private const val QUIT_KEY = "on_guide_quit"
    }
}
