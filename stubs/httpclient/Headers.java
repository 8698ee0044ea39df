// Stand-in for a renamed copy of OkHttp's Headers; hands on to okhttp3.Headers.
package httpclient;

public class Headers {
    public final okhttp3.Headers headers;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /** The last value of the named header, or null. */
    public String get(String name) {
        return headers.get(name);
    }

    public Builder newBuilder() {
        return new Builder(headers.newBuilder());
    }

    public static final class Builder {
        private final okhttp3.Headers.Builder builder;

        Builder(okhttp3.Headers.Builder builder) {
            this.builder = builder;
        }

        /** Adds a value; an earlier value of the same name is kept. */
        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public Headers build() {
            return new Headers(builder.build());
        }
    }
}
