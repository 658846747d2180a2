/*
 * Holds the search-history keywords and hot-search items that a search screen binds to. The lists
 * are filled from EventBus messages, not by direct calls. onStart registers with EventBusRegistry
 * and onStop unregisters, so updates arrive only between those calls. initListeners loads and
 * refreshes the shared SearchHistory. It also builds a click listener that clears the history and
 * a long-click listener that posts the pressed keyword under SearchActivity's long-click tag.
 * onEventReceiveModelEvent replaces the lists and flags when events carry SearchHistory's keyword
 * or hot-search tag.
 */
package unnamed

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableList
import android.view.View
import android.widget.AdapterView
import com.app.search.SearchActivity
import com.app.service.response.RspHotSearch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotSearchViewModel : LifecycleViewModel() {

    /**
     * Only this class or a subclass can assign it. Reading it before initListeners runs throws,
     * because it is lateinit.
     */
    lateinit var onClickListener: View.OnClickListener
        protected set

    lateinit var longClickListener: AdapterView.OnItemLongClickListener

    val keywords: ObservableList<String> = ObservableArrayList<String>()

    val hotSearchItems: ObservableList<RspHotSearch.DataBean> = ObservableArrayList<RspHotSearch.DataBean>()

    val hasKeywords = ObservableBoolean(false)
    val hasHotSearch = ObservableBoolean(false)

    override fun onStart() {
        super.onStart()
        EventBusRegistry.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusRegistry.unregister(this)
    }

    fun initListeners() {

        val history = SearchHistory.getInstance()
        history.load()
        history.refresh()

        onClickListener = object : View.OnClickListener{
            override fun onClick(v: View?) {
                history.clear()
            }
        }

        longClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ): Boolean {
                // parent!! throws if the adapter view is null. The item's toString() is what gets
                // posted.
                val keyword = parent!!.getItemAtPosition(position)
                var item = keyword.toString()
                EventBus.getDefault().post(
                    EventMessage(
                        SearchActivity.longClickTag(),
                        item
        ))
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true
            }

        }
    }


    /**
     * Runs on the main thread, so the observable lists can be changed directly. Priority 1 puts it
     * ahead of default-priority subscribers in the same delivery thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventReceiveModelEvent(event: EventMessage<*>) {

        event.run {
            when(tag){
                SearchHistory.keywordsTag() ->{
                    // Each keywords event replaces the whole list, and hasKeywords follows whether
                    // the new list is empty.
                    val keywordList = list as ArrayList<String>
                    if (!ViewStateChecker.isEmpty(keywordList)) {
                        hasKeywords.set(true)
                    } else {
                        hasKeywords.set(false)
                    }
                    keywords.clear()
                    keywords.addAll(keywordList)
                }

                SearchHistory.hotSearchTag() ->{
                    val hotSearch = obj as RspHotSearch?
                    if (hotSearch != null && !ViewStateChecker.isEmpty(hotSearch.data)) {
                        hasHotSearch.set(true)
                        hotSearchItems.clear()
                        hotSearch.data?.run {
                            hotSearchItems.addAll(this)
                        }
                    }
                }
            }
        }


    }




}
