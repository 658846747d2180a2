/*
 * Retrofit declaration that fetches the current EPG list and sends each map entry as a query
 * parameter.
 */
package unnamed;

import com.app.service.response.RspCurrentEpgList;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface EpgApi {
    @GET("/cms/v1.0/epg/current")
    Observable<RspCurrentEpgList> fetchEpg(@QueryMap Map<String, Object> params);
}
