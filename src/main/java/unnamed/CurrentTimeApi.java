/*
 * Retrofit declaration for the server-time request: TimeManager.syncTime() calls it, and the reply
 * sets the clock offset.
 */
package unnamed;

import com.app.service.response.RspCurrentTime;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface CurrentTimeApi {
    @GET("/cms/v1.0/current/time")
    Observable<RspCurrentTime> fetchCurrentTime(@QueryMap Map<String, Object> params);
}
