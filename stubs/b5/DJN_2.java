// Stand-in for a renamed copy of OkHttp's MediaType; hands on to okhttp3.MediaType.
package b5;

import okhttp3.MediaType;

public final class DJN_2 {
    public final MediaType mediaType;

    public DJN_2(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** The media type of the string, or null when it is not one. */
    public static DJN_2 BOb14E5(String value) {
        MediaType type = MediaType.parse(value);
        return type == null ? null : new DJN_2(type);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
