package unnamed

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Loads one content page (GET /cms/v1.0/page for the page id in the arguments) and posts its rows
 * under EventKeys.successTag(), or EventKeys.failureTag(), with the caller's code.
 */
class PageRepository {

    fun load(code: Int, args: Bundle) {
        val id = Constants.ParamKeys.INSTANCE.id
        val params = RequestParams()
        params.put(id, args.getInt(id))
        ApiClient.retrofit().create(MenuApi::class.java).fetchPage(params.toMap())
            .subscribeOn(Schedulers.io())
            .map(ChannelMapper.INSTANCE)
            // Posted from the main thread, after the page's start() has registered its view model.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows -> EventBus.getDefault().post(EventMessage<ChannelType>(EventKeys.successTag(), code, ArrayList<ChannelType>(rows))) },
                { error ->
                    Logger.w("PageRepository", "page ${args.getInt(id)}: $error")
                    EventBus.getDefault().post(EventMessage<ChannelType>(EventKeys.failureTag(), code))
                })
    }
}
