/*
 * Retrofit declarations for account operations. Most send the caller's Authorization header, but
 * sendSmsCode and login send none. Each request carries either a body or a query map, and logout
 * and checkIn post with query parameters rather than a body.
 */
package unnamed;

import com.app.service.response.RspCheckIn;
import com.app.service.response.RspTraffic;
import com.app.service.response.RspUpload;
import com.app.service.response.RspUser;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

public interface UserApi {
    @GET("/ims/v1.0/user/info")
    Observable<RspUser> fetchUserInfo(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
    @Multipart
    @POST("/ims/v1.0/upload")
    Observable<RspUpload> uploadFile(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params, @Part MultipartBody.Part part);
    @POST("/ims/v1.0/user/update")
    Observable<RspUser> updateUser(@Header("Authorization") String authorization, @Body RequestBody body);
    @POST("/ims/v1.0/user/smscode")
    Observable<RspUser> sendSmsCode(@Body RequestBody body);
    @GET("/ims/v1.0/user/traffic")
    Observable<RspTraffic> fetchTraffic(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
    @POST("/ims/v1.0/user/bind")
    Observable<RspUser> bindAccount(@Header("Authorization") String authorization, @Body RequestBody body);
    @POST("/ims/v1.0/user/login")
    Observable<RspUser> login(@Body RequestBody body);
    @POST("/ims/v1.0/user/logout")
    Observable<RspUser> logout(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
    @POST("/ims/v1.0/user/unbind")
    Observable<RspUser> unbindAccount(@Header("Authorization") String authorization, @Body RequestBody body);
    @POST("/ims/v1.0/user/checkin")
    Observable<RspCheckIn> checkIn(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
}
