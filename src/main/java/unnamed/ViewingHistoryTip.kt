/*
 * Shows a banner naming the last watched item and where playback stopped; the close button or a
 * timer hides it. bindView must run before any event arrives, since the handler uses the views and
 * context it sets. The EventBus handler takes the first item of a matching play-history message,
 * fills the text and shows the banner, and tapping the text opens that item.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import valtalio.cast.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ViewingHistoryTip {

    private lateinit var mRoot: View
    private lateinit var mContext: Context
    private lateinit var mLastViewTip: TextView
    private var currentHistory: AbstractFeedItem? = null

    fun bindView(root: View) {
        mRoot = root
        mContext = root.context

        mLastViewTip = root.findViewById<View>(R.id.last_view_tip) as TextView
        val closeTip = root.findViewById<View>(R.id.close_tip) as ImageView

        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.close_tip -> {
                    mRoot.visibility = View.GONE
                }
                R.id.last_view_tip -> {
                    // Falls back to id 0 and type -1 if no history has arrived yet.
                    Navigator.open(mContext, currentHistory?.contentId ?: 0, currentHistory?.contentType ?: -1, "观看历史", 0)
                }
            }
        }

        mRoot.setOnClickListener(clickListener)

        mLastViewTip.setOnClickListener(clickListener)

        closeTip.setOnClickListener(clickListener)

        // The 8000 ms hide timer starts at bind time, not when the banner is made visible.
        mRoot.postDelayed({ mRoot.visibility = View.GONE }, 8000)

        val exposure = ExposureTracker()
        exposure.track(1, true)
    }

    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    fun onEventgetPlayHistory(message: EventMessage<AbstractFeedItem>) {

        val data = message.list

        if (ViewStateChecker.isStale(message) || "get_play_history_one" != message.tag) {
            return
        }

        if (data == null || data.size == 0) {
            return
        }

        currentHistory = data[0]

        // The key joins title and itemId as text, so title "Ep" and itemId 5 give "Ep5". A
        // position of 0 or less leaves the time blank.
        val position = SharedPreferencesUtils.instance.getSeekPosition(mContext, currentHistory?.title + currentHistory?.itemId)

        var positionTime = ""

        if (position > 0) {
            positionTime = TimeFormatUtils.INSTANCE.formatDuration(position)
        }

        mLastViewTip.setText("上次收看 ${currentHistory?.title} $positionTime,点击继续观看")
        mRoot.visibility = View.VISIBLE
    }

}
