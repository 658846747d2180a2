/*
 * Through one shared instance, loads every programme reminder from the app database on RxJava's io
 * scheduler. It hands the list, or the failure, to a TaskCallback on the main thread.
 */
package unnamed

import com.app.StarsChinaTvApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the database reads off the main thread and answers on it.
 */
class RequestManager private constructor() {

    /**
     * Reads every programme reminder (DbOperation.GET_ALL_RESERVE_FROM_DB).
     */
    fun request(callback: TaskCallback<ArrayList<EpgProgram>>) {
        val task = DbTask(DbOperation.GET_ALL_RESERVE_FROM_DB)
        // The same task goes to both outcomes so the callback can tell which operation answered.
        // An error without a message is reported as "".
        Observable.fromCallable { StarsChinaTvApplication.getDatabase(StarsChinaTvApplication.application).getReserves() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it, task) }, { callback.onFailure(it.message ?: "", task) })
    }

    companion object {
        private val instance = RequestManager()

        @JvmStatic
        fun getInstance(): RequestManager = instance
    }
}
