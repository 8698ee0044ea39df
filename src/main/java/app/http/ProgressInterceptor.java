package app.http;

import b5.Chq5E_2;
import b5.DZ2KXaI_2;

import java.io.IOException;

/**
 * Wraps each response body so reads report progress to the listener given here.
 */
public class ProgressInterceptor implements Chq5E_2 {

    public final ProgressResponseBody.ProgressListener progressListener;

    public ProgressInterceptor(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public DZ2KXaI_2 A9P7(Chq5E_2.A9P7_2 chain) throws IOException {
        // The request is sent unchanged; only the body of the response is replaced.
        DZ2KXaI_2 originalResponse = chain.A9P7(chain.request());
        return originalResponse.GO6CocDX()
                .ANZGILa(new ProgressResponseBody(originalResponse.ANZGILa(), progressListener))
                .ARU();
    }
}
