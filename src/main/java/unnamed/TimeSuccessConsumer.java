/*
 * Turns a server-time reply into the clock offset, stores it in TimeManager and in two preference
 * stores, and logs it.
 */
package unnamed;

import android.util.Log;

import com.app.StarsChinaTvApplication;
import com.app.service.response.RspCurrentTime;
import io.reactivex.functions.Consumer;

final class TimeSuccessConsumer implements Consumer<RspCurrentTime> {
    public static final TimeSuccessConsumer INSTANCE = new TimeSuccessConsumer();

    @Override
    public final void accept(RspCurrentTime rsp) {
        // A null reply or null data leaves the offset as it was.
        if (rsp != null) {
            if (rsp.getData() != null) {
                long serverTime = TimeFormatUtils.INSTANCE.parseToMillis(rsp.getData());
                if (serverTime == 0L) {
                    TimeManager.setExtraMillis(TimeManager.instance, 0L);
                } else {
                    // The offset is server time minus local time: a server time of 1,005,000 ms
                    // against a local 1,000,000 ms stores 5,000.
                    TimeManager.setExtraMillis(TimeManager.instance, serverTime - System.currentTimeMillis());
                }

                SharedPreferencesUtils.instance.setExtraMils(TimeManager.getExtraMillis(TimeManager.instance));
                PrefsUtils.put(StarsChinaTvApplication.Companion.getApplication(), "Long", "extra_time",
                        Long.valueOf(TimeManager.getExtraMillis(TimeManager.instance)));
                Log.d(TimeManager.instance.getTag(), "ExtraMils = " + TimeManager.getExtraMillis(TimeManager.instance));
            }
        }
    }
}
