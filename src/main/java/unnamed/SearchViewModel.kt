/*
 * Backs the search bar. It holds the clear and cancel visibility, the cancel-button label, the
 * hint and the bar's listeners, and it owns child view models for hot searches and history.
 * Listeners are built in init, so they exist before any binding reads them. Clearing, by button or
 * by emptying the text, posts a message built from SearchActivity.clearTag(). Typing switches the
 * label between cancel and search. Lifecycle calls are forwarded to the hot-search child.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.app.search.SearchActivity
import valtalio.cast.R
import org.greenrobot.eventbus.EventBus

class SearchViewModel(mActivity: Activity) : LifecycleViewModel() {

    private val activity = mActivity

    val clearVisible = ObservableBoolean(true)
    val cancelVisible = ObservableBoolean(true)

    val cancelText = LiveEvent<String>()

    val hint = LiveEvent<String>()

    lateinit var tvCancelClickListener: View.OnClickListener

    lateinit var editorActionListener: TextView.OnEditorActionListener

    lateinit var textWatcher: TextWatcher

    lateinit var actionClearClickListener: View.OnClickListener

    val hotSearchViewModel = HotSearchViewModel()
    val historyViewModel = SearchHistoryViewModel()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Keeping this after
     * cancelText lets initListeners set its value; moving it above would make cancelText null at
     * that point.
     */
    init {
        initListeners()
    }

    fun setClearVisible(visible: Boolean) {
        clearVisible.set(visible)
    }

    fun setCancelVisible(visible: Boolean) {
        cancelVisible.set(visible)
    }

    private fun initListeners() {
        cancelText.value = AppResources.instance.getString(R.string.cancel)

        actionClearClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                hint.value = ""

                EventBus.getDefault().post(
                    EventMessage<Any>(
                        null,
                        SearchActivity.clearTag()
                    )
                )
            }
        }

        tvCancelClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as SearchActivity).cancelSearch()
            }

        }

        editorActionListener = object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action calls cancelSearch. Returning true for every action
                // consumes it, so the editor's default handling never runs.
                if(EditorInfo.IME_ACTION_SEARCH == actionId) {
                    (activity as SearchActivity).cancelSearch()
                }
                return true
            }
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Each edit that leaves the text empty posts a clear message again.
                if (charSequence.toString().isEmpty()) {
                    cancelText.value = AppResources.instance.getString(R.string.cancel)
                    EventBus.getDefault().post(
                        EventMessage<Any>(
                            null,
                            SearchActivity.clearTag()
                        )
                    )
                } else {
                    cancelText.value = AppResources.instance.getString(R.string.search)
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }

        }
    }

    /**
     * Only hotSearchViewModel gets onStart and onStop; historyViewModel is not forwarded.
     */
    override fun onStart() {
        super.onStart()
        hotSearchViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        hotSearchViewModel.onStop()
    }
}
