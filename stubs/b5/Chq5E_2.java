// Stand-in for a renamed copy of OkHttp's Interceptor; added to httpclient.HttpClient, which runs it as an okhttp3.Interceptor.
package b5;

import java.io.IOException;

import httpclient.Request;

public interface Chq5E_2 {
    DZ2KXaI_2 A9P7(A9P7_2 chain) throws IOException;

    /** The chain: the request, and the call of the rest of the chain. */
    interface A9P7_2 {
        Request request();

        DZ2KXaI_2 A9P7(Request request) throws IOException;
    }
}
