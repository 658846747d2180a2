package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.app.StarsChinaTvApplication
import com.app.service.response.RspHotSearch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The search keywords (table "keyword" of the app's database, newest first) and the server's hot
 * search words. Each answer is posted on the main thread: keywordsTag with the keyword list,
 * hotSearchTag with the RspHotSearch. Keyword changes run one at a time, in order.
 */
object SearchHistory {
    private const val TAG = "SearchHistory"

    @JvmStatic
    fun getInstance(): SearchHistory = this

    @JvmStatic
    fun keywordsTag(): String = "search_keywords"

    @JvmStatic
    fun hotSearchTag(): String = "hot_search"

    /** Posts the stored keywords. */
    fun load() {
        postKeywords { }
    }

    /** Fetches the hot search words and posts them; a failed request posts nothing. */
    fun refresh() {
        ApiClient.retrofit().create(HotSearchApi::class.java)
            .fetchHotSearch(RequestParams().toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventBus.getDefault().post(EventMessage<RspHotSearch>(hotSearchTag(), it)) },
                { Logger.w(TAG, "hot search: $it") })
    }

    /** Stores a keyword as the newest, then posts the keywords. */
    fun add(keyword: String) {
        postKeywords {
            val values = ContentValues()
            values.put("keyword", keyword)
            values.put("time", System.currentTimeMillis())
            it.insertWithOnConflict("keyword", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /** Deletes every keyword, then posts the empty list. */
    fun clear() {
        postKeywords { it.delete("keyword", null, null) }
    }

    private fun postKeywords(change: (SQLiteDatabase) -> Unit) {
        Observable.fromCallable {
            val db = StarsChinaTvApplication.getDatabase(StarsChinaTvApplication.instance).db
            change(db)
            val keywords = ArrayList<String>()
            db.query("keyword", arrayOf("keyword"), null, null, null, null, "time DESC").use {
                while (it.moveToNext()) {
                    keywords.add(it.getString(0))
                }
            }
            keywords
        }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventBus.getDefault().post(EventMessage<String>(keywordsTag(), it as List<String>)) },
                { Logger.w(TAG, "keywords: $it") })
    }
}
