/*
 * The final onboarding page, which leaves the guide for MainActivity when the user taps the start
 * button or when onAdError is called. It registers with EventBusRegistry in onCreateView and
 * unregisters in onDestroyView, so config events between the two reach onEventFromConfig, which
 * calls loadApps only until start is tapped. setLastPage must be called before the view is
 * created, because initViews reads lastPage once to choose the image and colours.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView

import com.app.main.MainActivity
import valtalio.cast.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class GuideLastFragment : Fragment() {

    /**
     * Read only in initViews, so changing it after the view exists has no visible effect until the
     * view is recreated.
     */
    private var lastPage: Boolean = false

    /**
     * Set by onAdError and only written here.
     */
    private var timedOut = false
    /**
     * Set when the user taps start; from then on, config events no longer trigger loadApps.
     */
    private var started = false
    /**
     * Only read in onAdError, where it decides whether an ad error still launches the main screen.
     */
    private var adTimedOut = false

    private lateinit var mImg: ImageView
    private lateinit var mLayout: View
    private lateinit var mStartBtn: Button
    private lateinit var mBindingAppListView: ListView

    fun setLastPage(isLastPage: Boolean){
        lastPage = isLastPage
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration is paired with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBusRegistry.register(this)
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // resolved against the pager's container.
        return LayoutInflater.from(activity).inflate(R.layout.guide_last_page, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        loadApps()
    }

    private fun initViews(view: View) {
            mImg = view.findViewById(R.id.guide_thi_img) as ImageView
            mLayout = view.findViewById(R.id.start_layout)
            mStartBtn = view.findViewById(R.id.btn_start_experience) as Button
            // GuidePagerMediator sets this when it skips the earlier guide pages and shows this
            // fragment alone.
            if (lastPage) {
                mImg.setBackgroundResource(R.drawable.guidelast)
                mLayout.setBackgroundColor(Color.TRANSPARENT)
                mStartBtn.setTextColor(AppResources.instance.getColor(R.color.vip_yellow))

            } else {
                mImg.setBackgroundResource(R.drawable.guide5)
                mLayout.setBackgroundColor(Color.parseColor("#E55457"))
            }
            // The button and the ad-error path both end in startMainActivity.
            mStartBtn.setOnClickListener {startExperience()}
            mBindingAppListView = view.findViewById(R.id.lv_app) as ListView
            mBindingAppListView.setSelector(android.R.color.transparent)
            mBindingAppListView.cacheColorHint = Color.TRANSPARENT

            mBindingAppListView.divider = null
            mBindingAppListView.isVerticalScrollBarEnabled = false

    }

    private fun startExperience() {
        started = true
        startMainActivity()
    }

    private fun startMainActivity() {
        // The activity is null once the fragment is detached, and the launch is then skipped
        // silently.
        val guide = activity ?: return
        guide.startActivity(Intent(guide, MainActivity::class.java))
        // The guide activity is finished so that Back from MainActivity does not return to the
        // guide.
        guide.finish()
    }

    fun onAdError(){
        timedOut = true
        Logger.log(TAG, "[onErrorResponse] mAdTimeout:" + adTimedOut)
        // adTimedOut is never set to true in this class, so every call launches the main screen.
        if (!adTimedOut) {
            startMainActivity()
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusRegistry.unregister(this)
        // This drops the ImageView's foreground drawable; the background set in initViews stays
        // attached.
        if (!ViewStateChecker.isNull(mImg)) {
            mImg.setImageDrawable(null)
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFromConfig(event: EventMessage<*>) {
        // Only events whose tag equals the config event tag are handled; all others are ignored.
        if (ConfigKeys.getConfigEventTag() == event.tag) {
            if (!started) {
                loadApps()
            }
        }
    }

    private fun loadApps(){
    }

    fun onDataUpdate(data: Any){
    }

    companion object {
        val TAG = "GuideLast"
    }
}
