/*
 * Retrofit declaration that posts a request body to the config endpoint and emits the parsed
 * RspConfig.
 */
package unnamed;

import com.app.service.response.RspConfig;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Observable;

public interface ConfigApi {
    @POST("/cms/v1.0/config")
    Observable<RspConfig> fetchConfig(@Body RequestBody body);
}
