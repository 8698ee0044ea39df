// Stand-in for a renamed copy of OkHttp's MultipartBody; hands on to okhttp3.MultipartBody.
package b5;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DNpaXjT_2 extends DYXl_2 {
    private final MultipartBody body;

    public DNpaXjT_2(MultipartBody body) {
        this.body = body;
    }

    @Override
    public RequestBody toRequestBody() {
        return body;
    }
}
