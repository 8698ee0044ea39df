// Stand-in for a renamed copy of OkHttp's Request; hands on to okhttp3.Request.
package httpclient;

public final class Request {
    public final okhttp3.Request request;

    public Request(okhttp3.Request request) {
        this.request = request;
    }

    public okhttp3.HttpUrl BpZ7jMF() {
        return request.url();
    }

    public Headers headers() {
        return new Headers(request.headers());
    }

    public Builder newBuilder() {
        return new Builder(request.newBuilder());
    }

    public static final class Builder {
        private final okhttp3.Request.Builder builder;

        Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /** Replaces all the request's headers. */
        public Builder headers(Headers headers) {
            builder.headers(headers.headers);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
