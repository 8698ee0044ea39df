// Stand-in for a renamed copy of an Rx HTTP helper (a GET with query parameters answered as a Single); hands on to OkHttp.
package http;

import java.util.Map;

import io.reactivex.Single;
import net.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();

    private final Client client = new Client(new OkHttpClient());

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public Client getClient() {
        return client;
    }

    public static final class Client {
        private final OkHttpClient okHttp;

        Client(OkHttpClient okHttp) {
            this.okHttp = okHttp;
        }

        public Single<Request> get(String url, Map<String, String> params) {
            return Single.fromCallable(() -> {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet())
                    builder.addQueryParameter(e.getKey(), e.getValue());
                HttpUrl target = builder.build();
                try (Response response = okHttp.newCall(new okhttp3.Request.Builder().url(target).build()).execute()) {
                    return new Request(response.body() == null ? null : response.body().string());
                }
            });
        }
    }
}
