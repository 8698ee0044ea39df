// Stand-in for a renamed copy of OkHttp's Response; hands on to okhttp3.Response.
package httpclient;

public final class Response {
    public final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    /** The last value of the named header, or null. */
    public String header(String name) {
        return response.header(name);
    }
}
