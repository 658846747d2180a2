/*
 * Retrofit declarations for creating an order. Both methods post to the same endpoint with the
 * caller's Authorization header and body. They differ only in the response type that Gson parses,
 * so the caller picks the method whose shape it expects.
 */
package unnamed;

import com.app.data.bean.AliOrderBean;
import com.app.data.bean.WxOrderBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import io.reactivex.Observable;

public interface OrderApi {
    @POST("/ims/v1.0/user/order/create")
    Observable<WxOrderBean> createWxOrder(@Header("Authorization") String authorization, @Body RequestBody body);
    @POST("/ims/v1.0/user/order/create")
    Observable<AliOrderBean> createAliOrder(@Header("Authorization") String authorization, @Body RequestBody body);
}
