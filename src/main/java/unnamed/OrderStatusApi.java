/*
 * Retrofit declaration that fetches an order's status, sending the Authorization header value as
 * given and the map entries as query parameters.
 */
package unnamed;

import com.app.data.bean.OrderStatusBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface OrderStatusApi {
    @GET("/ims/v1.0/user/order/status")
    Observable<OrderStatusBean> fetchOrderStatus(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
}
