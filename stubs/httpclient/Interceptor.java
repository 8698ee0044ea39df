// Stand-in for a renamed copy of OkHttp's Interceptor; added to HttpClient, which runs it as an okhttp3.Interceptor.
package httpclient;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
