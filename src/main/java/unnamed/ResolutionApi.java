/*
 * Retrofit declaration for the resolution endpoint: map entries become query parameters, and the
 * reply parses into RspIntercept.
 */
package unnamed;

import com.app.service.response.RspIntercept;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface ResolutionApi {
    @GET("/cms/v1.0/resolution")
    Observable<RspIntercept> fetchResolution(@QueryMap Map<String, Object> params);
}
