/*
 * Keeps one shared Retrofit instance for the app's server and rebuilds it whenever the configured
 * server URL changes. The static retrofit and baseUrl fields are the only state, and Companion
 * reads and writes them through the static accessors. Callers create service interfaces such as
 * IpApi from the instance that obtainRetrofit() returns. Companion also builds the session cookie
 * string from the current session id.
 */
package unnamed;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;
import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiClient extends BaseApi {
    /**
     * Null until the first obtainRetrofit() call builds it.
     */
    private static Retrofit retrofit;
    /**
     * The server URL the cached retrofit was built with, checked against the configured URL on
     * every obtainRetrofit() call.
     */
    private static String baseUrl;
    public static final Companion Companion = new Companion(null);

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static final void setBaseUrl(String baseUrl) {
        ApiClient.baseUrl = baseUrl;
    }

    public static final void setRetrofit(Retrofit retrofit) {
        ApiClient.retrofit = retrofit;
    }

    public static final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The shared Retrofit instance, as {@link Companion#obtainRetrofit()} gives it.
     */
    public static Retrofit retrofit() {
        return Companion.obtainRetrofit();
    }

    /**
     * A plain-text reply from any URL.
     */
    public interface IpApi {
        @GET
        Observable<String> getIp(@Url String url);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final void storeRetrofit(Retrofit retrofit) {
            ApiClient.setRetrofit(retrofit);
        }

        private final Retrofit loadRetrofit() {
            return ApiClient.getRetrofit();
        }

        private final void storeBaseUrl(String baseUrl) {
            ApiClient.setBaseUrl(baseUrl);
        }

        private final String loadBaseUrl() {
            return ApiClient.getBaseUrl();
        }

        /**
         * 初始化Retrofit
         *
         * @return Retrofit
         */
        public final Retrofit obtainRetrofit() {
            // Rebuilds when nothing is cached yet or when the configured server URL no longer
            // matches the stored one, so a server switch takes effect on the next call.
            if (this.loadRetrofit() == null || !TextUtils.equals(this.loadBaseUrl(), AppConfig.INSTANCE.getServerUrl())) {
                this.storeBaseUrl(AppConfig.INSTANCE.getServerUrl());
                // Scalars is added before Gson because Retrofit asks the converters in order:
                // String and primitive bodies go to scalars and everything else goes to Gson.
                this.storeRetrofit((new Retrofit.Builder().addConverterFactory(
                        ScalarsConverterFactory.create()).addConverterFactory(
                        GsonConverterFactory.create())).
                        addCallAdapterFactory(
                                RxJava2CallAdapterFactory.create()).
                        baseUrl(AppConfig.INSTANCE.getServerUrl()).
                        client(BaseApi.Companion.getOkHttpClient()).build()
                );
            }

            Retrofit retrofit = this.loadRetrofit();
            if (retrofit == null) {
                Intrinsics.throwNpe();
            }
            return retrofit;
        }

        public final String getCookie() {
            return "sessionid=" + UserSession.INSTANCE.getSessionId();
        }

        public final String getSessionId() {
            return UserSession.INSTANCE.getSessionId();
        }

    }
}
