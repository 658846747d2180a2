/*
 * Retrofit declaration for the VIP package list. The cookie is sent unchanged as the Cookie
 * header, for instance the "sessionid=" string that ApiClient builds.
 */
package unnamed;

import com.app.data.bean.VipPackageListBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface VipPackageApi {
    @GET("/ims/v1.0/package/list")
    Observable<VipPackageListBean> fetchVipPackages(@Header("Cookie") String cookie, @QueryMap Map<String, Object> params);
}
