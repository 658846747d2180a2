/*
 * Shows a single guide image in a fragment that subclasses can extend. mImg is lateinit and
 * assigned only in onViewCreated, so reading guideImage earlier throws
 * UninitializedPropertyAccessException. onDestroyView drops the ImageView's foreground drawable,
 * while the background set in onViewCreated stays attached.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import valtalio.cast.R

@Suppress("DEPRECATION")
open class GuideSecondFragment : Fragment() {

    protected lateinit var mImg: ImageView

    protected val guideImage: ImageView get() = mImg

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.guide_second, null)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mImg = view.findViewById(R.id.guide_sec_img) as ImageView
        mImg.setBackgroundResource(R.drawable.guide4)

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onDestroyView() {
        super.onDestroyView()
        if (!ViewStateChecker.isNull(mImg)) {
            mImg.setImageDrawable(null)
        }
    }

    open fun clearViewCache() {
    }

}
