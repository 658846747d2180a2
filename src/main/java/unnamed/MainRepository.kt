/*
 * Reads the last played item from the app database on an io thread and posts it on the default
 * EventBus under the play history tag. init must run before load, because load reads the stored
 * application context.
 */
package unnamed

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.app.StarsChinaTvApplication
import org.greenrobot.eventbus.EventBus

/**
 * The main screen's data: the item played last, posted as "get_play_history_one".
 */
object MainRepository {
    @JvmField
    val instance = this

    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun load() {
        // There is no observeOn, so the post is made from the io thread.
        Observable.fromCallable { StarsChinaTvApplication.getDatabase(appContext).getPlayHistory(1) }
            .subscribeOn(Schedulers.io())
            .subscribe({ history -> EventBus.getDefault().post(EventMessage<AbstractFeedItem>(PLAY_HISTORY_TAG, history)) },
                { error -> Logger.error("MainRepository", "load: " + error.message) })
    }

    private const val PLAY_HISTORY_TAG = "get_play_history_one"
}
