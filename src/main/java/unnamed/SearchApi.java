/*
 * Retrofit declaration for content search: the caller's map supplies the query parameters, and the
 * result parses into RspSearchResult.
 */
package unnamed;

import com.app.service.response.RspSearchResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface SearchApi {
    @GET("/cms/v1.0/content/search")
    Observable<RspSearchResult> searchContent(@QueryMap Map<String, Object> params);
}
