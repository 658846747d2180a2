/*
 * Runs the search screen. A SearchViewModel drives the history and hot-word panels, and a
 * RecyclerView of ItemSearchResultBinding rows shows the results. cancelSearch sends the keyword
 * to SearchApi and maps each result to a feed item, then showResults swaps the result list in for
 * the suggestion panel; showResults(null) swaps it back. EventBus messages either clear the
 * results or search a long-pressed keyword again. At most one search request is pending, because a
 * new search, a clear and onDestroy each dispose the last one.
 */
package com.app.search

import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.base.activity.BaseFragmentActivity
import com.app.databinding.ActivitySearchBinding
import com.app.databinding.ItemSearchResultBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractFeedItem
import unnamed.ApiClient
import unnamed.BaseRecyclerAdapter
import unnamed.Constants
import unnamed.EpgFeedItem
import unnamed.EventBusRegistry
import unnamed.EventMessage
import unnamed.RequestParams
import unnamed.SearchApi
import unnamed.SearchHistory
import unnamed.SearchResultViewModel
import unnamed.SearchViewModel
import unnamed.TaggedFeedItem
import unnamed.ToastUtils
import valtalio.cast.R

/**
 * Search: the history and hot search words until a search, then its results. The button cancels
 * while the box is empty and searches otherwise; a search stores its keyword.
 */
class SearchActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var viewModel: SearchViewModel
    private lateinit var resultAdapter: ResultAdapter
    /**
     * The running search, kept so that a newer search, a clear or onDestroy can dispose of it
     * before its reply arrives.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        viewModel = SearchViewModel(this)
        viewModel.hotSearchViewModel.initListeners()
        binding.setViewModel(viewModel)
        resultAdapter = ResultAdapter(this)
        binding.rvResult.layoutManager = LinearLayoutManager(this)
        binding.rvResult.adapter = resultAdapter
        EventBusRegistry.register(this)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.unregister(this)
        request?.dispose()
    }

    /**
     * The button and the keyboard's search key: an empty box closes the screen, a keyword is
     * searched.
     */
    fun cancelSearch() {
        // The keyword is trimmed, so a box holding only spaces counts as empty and closes the
        // screen.
        val keyword = binding.etSearch.text.toString().trim()
        if (keyword.isEmpty()) {
            finish()
            return
        }
        // The keyword is stored before the request, so it stays in the history even if the search
        // fails.
        SearchHistory.getInstance().add(keyword)
        val params = RequestParams()
        params.put(Constants.ParamKeys.INSTANCE.title, keyword)
        // Only the first page is asked for: offset 0 and up to 20 results.
        params.put("offset", 0)
        params.put("limit", 20)
        // Disposing the earlier request keeps a slower earlier reply from overwriting this
        // search's results.
        request?.dispose()
        // A reply with no data becomes an empty list, which still hides the suggestions and shows
        // an empty result list. On error, only a toast appears and the screen keeps what it
        // showed.
        request = ApiClient.retrofit().create(SearchApi::class.java)
            .searchContent(params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                // Live streams (content type 4) carry EPG data, everything else is a video.
                showResults(rsp.data.orEmpty().map { if (it.content_type == 4) EpgFeedItem(it) else TaggedFeedItem(it) })
            }, { ToastUtils.instance.showToast(R.string.network_bad) })
    }

    private fun showResults(items: List<AbstractFeedItem>?) {
        resultAdapter.setItems(items)
        // null means there is no search, so the suggestions show; any list, even an empty one,
        // shows the results.
        binding.rvResult.visibility = if (items == null) View.GONE else View.VISIBLE
        binding.llSuggest.visibility = if (items == null) View.VISIBLE else View.GONE
    }

    /**
     * The clear event (box emptied or cleared, carrying clearTag as its object) goes back to the
     * history; a long-pressed keyword is searched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<*>) {
        when {
            // This case is checked first, so an event that matches both cases only clears.
            event.obj == clearTag() -> {
                // Disposing drops a reply still on its way, which would otherwise show results
                // after the clear.
                request?.dispose()
                showResults(null)
            }
            event.tag == longClickTag() -> {
                // The keyword goes into the box first because cancelSearch reads it from there.
                // The object must be a String for the cast.
                binding.etSearch.setText(event.obj as String)
                cancelSearch()
            }
        }
    }

    private class ResultHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root)

    private class ResultAdapter(private val activity: Activity) : BaseRecyclerAdapter<AbstractFeedItem>(activity) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ItemSearchResultBinding>(
                LayoutInflater.from(context), R.layout.item_search_result, parent, false)
            // Each row gets its own SearchResultViewModel once, when it is created;
            // onBindViewHolder only binds the new item to it.
            binding.setViewModel(SearchResultViewModel(activity))
            return ResultHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as ResultHolder).binding
            binding.getViewModel().bindItem(getItem(position))
            binding.executePendingBindings()
        }
    }

    companion object {
        @JvmStatic
        fun longClickTag(): String = "search_long_click"

        @JvmStatic
        fun clearTag(): String = "search_clear"
    }
}
