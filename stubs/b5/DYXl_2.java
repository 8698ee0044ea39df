// Stand-in for a renamed copy of OkHttp's RequestBody; hands on to okhttp3.RequestBody.
package b5;

import okhttp3.RequestBody;

public abstract class DYXl_2 {

    /** The body as OkHttp sends it. */
    public abstract RequestBody toRequestBody();

    /** A body of the string's bytes in the given media type. */
    public static DYXl_2 B15Cgr(String content, DJN_2 mediaType) {
        RequestBody body = RequestBody.create(mediaType == null ? null : mediaType.mediaType, content);
        return new DYXl_2() {
            @Override
            public RequestBody toRequestBody() {
                return body;
            }
        };
    }
}
