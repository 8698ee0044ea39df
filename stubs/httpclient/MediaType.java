// Stand-in for a renamed copy of OkHttp's MediaType; hands on to okhttp3.MediaType.
package httpclient;

public final class MediaType {
    public final okhttp3.MediaType mediaType;

    private MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** The media type of the string, or null when it is not one. */
    public static MediaType parse(String value) {
        okhttp3.MediaType type = value == null ? null : okhttp3.MediaType.parse(value);
        return type == null ? null : new MediaType(type);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
