/*
 * A ViewPager that shows banner items as full-size, center-cropped images and turns its pages on
 * its own. A turn is posted after interval milliseconds, but only while the parent is both visible
 * and resumed and there are at least two items. autoScroll moves one page ahead, wrapping from the
 * last page to the first, then reposts itself through schedule(). Each setter for visibility,
 * resume state or data calls schedule(), which first removes any pending turn, so at most one is
 * queued. A FactorScroller takes the place of ViewPager's own scroller and stretches only the
 * automatic turns by durationFactor.
 */
package com.app.home

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Scroller
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.BannerItem
import unnamed.ChannelItemViewModel

/**
 * A page's carousel header: one image a banner item; a tap opens the item as a row item's tap
 * does. It turns to the next image every interval while its page is both visible and resumed,
 * that turn taking durationFactor times a swipe's time.
 */
class CarouselView(context: Context, tabName: String?) : ViewPager(context) {

    private val items = ArrayList<BannerItem>()
    /**
     * Milliseconds between automatic turns. setInterval does not call schedule(), so a new value
     * applies from the next schedule().
     */
    private var interval = 4000L
    private var durationFactor = 1.0
    private var parentVisible = false
    private var parentResumed = false
    private val scroller = FactorScroller(context)

    private val autoScroll = Runnable {
        // Example: with 3 items on page 2, (2 + 1) % 3 = 0 goes back to the first image.
        if (adapter!!.count > 1) {
            // The factor is raised only around this call and reset to 1.0 afterwards, so page
            // turns made by swiping keep their usual duration.
            scroller.factor = durationFactor
            setCurrentItem((currentItem + 1) % adapter!!.count, true)
            scroller.factor = 1.0
        }
        schedule()
    }

    init {
        try {
            // ViewPager keeps its page-turn scroller private; a scroller of our own sets the time.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, scroller)
        } catch (e: Exception) {
        }
        adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[position]
                val image = SimpleDraweeView(container.context)
                image.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                image.setImageURI(item.cover)
                // Each tap builds a new ChannelItemViewModel for the item. The view's context must
                // be an Activity for the cast to succeed.
                image.setOnClickListener { view ->
                    val viewModel = ChannelItemViewModel(view.context as Activity)
                    viewModel.bind(item)
                    viewModel.onItemClick(view)
                }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }

            // POSITION_NONE makes the notifyDataSetChanged in setData rebuild every page, so new
            // items replace the old images.
            override fun getItemPosition(any: Any) = POSITION_NONE
        }
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setAutoScrollDurationFactor(factor: Double) {
        durationFactor = factor
    }

    fun setParentUserVisibleHint(visible: Boolean) {
        parentVisible = visible
        schedule()
    }

    fun setParentResume(resumed: Boolean) {
        parentResumed = resumed
        schedule()
    }

    fun setData(data: ArrayList<out BannerItem>) {
        items.clear()
        items.addAll(data)
        adapter!!.notifyDataSetChanged()
        schedule()
    }

    private fun schedule() {
        removeCallbacks(autoScroll)
        if (parentVisible && parentResumed && items.size > 1) {
            postDelayed(autoScroll, interval)
        }
    }

    /**
     * f(t) = (t − 1)^5 + 1 goes from f(0) = 0 to f(1) = 1, starting fast and easing out; for
     * example, f(0.5) = 0.96875.
     */
    private class FactorScroller(context: Context) : Scroller(context, Interpolator { t ->
        // ViewPager's own page-turn curve.
        val s = t - 1.0f
        s * s * s * s * s + 1.0f
    }) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Example: a 600 ms turn with a factor of 2.5 runs for 1500 ms; toInt drops any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
