/*
 * Retrofit declaration for the top-search list; each map entry becomes a query parameter on the
 * GET.
 */
package unnamed;

import com.app.service.response.RspHotSearch;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface HotSearchApi {
    @GET("/cms/v1.0/topsearch/list")
    Observable<RspHotSearch> fetchHotSearch(@QueryMap Map<String, Object> params);
}
