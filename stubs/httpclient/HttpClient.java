// Stand-in for a renamed copy of OkHttp's client and its builder; hands on to okhttp3.OkHttpClient.
package httpclient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import b5.Chq5E_2;
import b5.DZ2KXaI_2;
import okhttp3.OkHttpClient;

public final class HttpClient {
    public final OkHttpClient client;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static final class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public Response proceed(Request request) throws IOException {
                    return new Response(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        public Builder addInterceptor(Chq5E_2 interceptor) {
            builder.addInterceptor(chain -> interceptor.A9P7(new Chq5E_2.A9P7_2() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public DZ2KXaI_2 A9P7(Request request) throws IOException {
                    return new DZ2KXaI_2(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
