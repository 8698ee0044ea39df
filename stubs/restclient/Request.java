// Stand-in for a renamed copy of a REST client's reply (status, headers and the converted body); hands on to okhttp3.Response.
package restclient;

public class Request<T> {
    private final okhttp3.Response raw;
    private final T body;

    public Request(okhttp3.Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public int code() {
        return raw.code();
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    /** The converted body; null when the status is not 2xx. */
    public T body() {
        return body;
    }

    public T getBody() {
        return body;
    }

    public T A9P7() {
        return body;
    }

    public okhttp3.Headers headers() {
        return raw.headers();
    }

    public okhttp3.Headers AUSvUU6S() {
        return headers();
    }

    /** The HTTP response the reply came in. */
    public okhttp3.Response BOb14E5() {
        return raw;
    }
}
