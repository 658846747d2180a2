package unnamed

import android.databinding.ObservableBoolean
import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * State of a tabbed page's frame (fragment_multi_page): the retry view shows when loading gave no
 * pages, the category button when it is turned on. A category click is posted under
 * getCategoryEventTag() with this presenter's hashCode, so only its own fragment answers it.
 */
class PagePresenter {

    val retryVisible = ObservableBoolean(false)

    val categoryVisible = ObservableBoolean(false)

    fun setPageCount(count: Int) {
        retryVisible.set(count == 0)
    }

    fun retry() {
        retryVisible.set(false)
    }

    fun setShowCategory(show: Boolean) {
        categoryVisible.set(show)
    }

    fun onCategoryClick(view: View) {
        EventBus.getDefault().post(EventMessage<Any>(getCategoryEventTag(), hashCode()))
    }

    companion object {
        fun getCategoryEventTag(): String = "page_category"
    }
}
