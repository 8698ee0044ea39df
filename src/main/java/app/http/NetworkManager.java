/*
 * Holds process-wide network state: the base URL, a clock offset fed by ChannelInterceptor, and
 * lazily built service clients. getApiService and getPlainService build their client on first use
 * and cache it until setBaseUrl changes the URL and drops both, so the next call rebuilds against
 * the new URL. The API client adds ChannelInterceptor and an Rx call adapter, the plain client has
 * neither, and buildCustomService builds a fresh, uncached client with a progress interceptor on
 * every call. The getters and setBaseUrl lock on the instance.
 */
package app.http;

import android.text.TextUtils;

import calladapter.RxCallAdapterFactory;

import app.config.AppConfig;

import converter.StringConverterFactory;

import okhttp3.OkHttpClient;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import locator.ServiceLocator;

import restclient.RestClient;

public class NetworkManager {
    public String baseUrl;
    public ApiService apiService;
    public ApiService plainService;
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a reference
     * before the constructor's writes are visible.
     */
    public static volatile NetworkManager instance;

    public volatile long timeOffset;

    public static NetworkManager getInstance() {
        // The unlocked first check skips synchronization once the instance exists; the second
        // check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        synchronized (this) {
            // Setting the same URL again keeps the cached services instead of rebuilding them.
            if (Objects.equals(this.baseUrl, baseUrl)) return;
            this.baseUrl = baseUrl;
            // Nulling both makes the next getApiService or getPlainService call rebuild with the
            // new URL; services already handed out keep the one they were built with.
            this.apiService = null;
            this.plainService = null;
        }
    }

    public void setTimeOffset(long timeOffset) {
        // Written from interceptor threads without a lock; the volatile field keeps each write atomic and visible.
        this.timeOffset = timeOffset;
    }

    /** 本地时间加上按响应头 timestamp 校准的时间差 */
    public long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            // Runs under this method's lock, so concurrent first callers build only one client.
            initApiService();
        }
        return apiService;
    }

    public synchronized ApiService getPlainService() {
        if (plainService == null) {
            initPlainService();
        }
        return plainService;
    }

    /**
     * Each call returns a new, uncached service, so progress listeners from different calls never
     * share a client.
     */
    public synchronized ApiService buildCustomService(ProgressResponseBody.ProgressListener progressListener) {
        return buildService(progressListener);
    }

    public final void initApiService() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ChannelInterceptor(ServiceLocator.get(AppConfig.class).getSettings().getChannelCode()))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(NetworkManager::verifyHostForApi);

        RestClient.Builder retrofitBuilder = new RestClient.Builder()
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create());
        // With an empty or null URL no base URL is set on the builder.
        if (!TextUtils.isEmpty(baseUrl)) {
            retrofitBuilder = retrofitBuilder.baseUrl(baseUrl);
        }
        this.apiService = retrofitBuilder.build().create(ApiService.class);
    }

    public final void initPlainService() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(NetworkManager::verifyHostForPlain);

        RestClient.Builder retrofitBuilder = new RestClient.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(StringConverterFactory.create());
        if (!TextUtils.isEmpty(baseUrl)) {
            retrofitBuilder = retrofitBuilder.baseUrl(baseUrl);
        }
        this.plainService = retrofitBuilder.build().create(ApiService.class);
    }

    public final ApiService buildService(ProgressResponseBody.ProgressListener progressListener) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(progressListener))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(NetworkManager::verifyHost);

        RestClient.Builder retrofitBuilder = new RestClient.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(StringConverterFactory.create());
        if (!TextUtils.isEmpty(baseUrl)) {
            retrofitBuilder = retrofitBuilder.baseUrl(baseUrl);
        } else {
            // Unlike the two cached services, this one always gets a base URL, falling back to a
            // fixed host when none is set.
            retrofitBuilder = retrofitBuilder.baseUrl("https://www.baidu.com");
        }
        return retrofitBuilder.build().create(ApiService.class);
    }

    public static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean verifyHostForApi(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean verifyHostForPlain(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
