// Stand-in for a renamed copy of OkHttp's RequestBody.create; hands on to okhttp3.RequestBody.
package multipart;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RequestBodies {
    public static RequestBody create(byte[] data, MediaType type) {
        return RequestBody.create(type, data);
    }
}
