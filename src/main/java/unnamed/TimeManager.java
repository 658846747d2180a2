/*
 * Tracks how far the server clock runs from the device clock and adds that offset to the local
 * time. The offset starts from the value saved in preferences. It is replaced when a syncTime()
 * reply reaches TimeSuccessConsumer on the main thread.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class TimeManager {
    private static final String tag;
    public static final TimeManager instance;
    // offset of the server clock from the local clock, in milliseconds
    private static long extraMillis;

    public static final long getExtraMillis(TimeManager timeManager) {
        return extraMillis;
    }

    public static final void setExtraMillis(TimeManager timeManager, long extraMillis) {
        TimeManager.extraMillis = extraMillis;
    }

    public final String getTag() {
        return tag;
    }

    public final long getServerTime() {
        // Local time plus the offset: local 1,000,000 ms with an offset of 5,000 gives 1,005,000.
        return System.currentTimeMillis() + extraMillis;
    }

    public final void syncTime() {
        RequestParams params = new RequestParams();
        // The request runs on the io scheduler and the reply is handled on the main thread;
        // failures go to a consumer that ignores them.
        ApiClient.Companion.obtainRetrofit().create(CurrentTimeApi.class)
                .fetchCurrentTime(params.toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeSuccessConsumer.INSTANCE, TimeErrorConsumer.INSTANCE);
    }

    private TimeManager() {}

    static {
        tag = "TimeManager";
        instance = new TimeManager();
        extraMillis = SharedPreferencesUtils.instance.getExtraMils();
    }
}
