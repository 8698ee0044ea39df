// Stand-in for a renamed copy of OkHttp's MediaType.parse; hands on to okhttp3.MediaType.
package multipart;

import okhttp3.MediaType;

public final class MediaTypes {
    public static MediaType parse(String type) {
        return MediaType.parse(type);
    }
}
