// Stand-in for a renamed copy of OkHttp's MultipartBody and its Builder (the names the music recognizer calls); hands on to okhttp3.MultipartBody.
package multipart;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class MultipartRequest extends b5.DNpaXjT_2 {
    public static final MediaType FORM = MultipartBody.FORM;

    MultipartRequest(MultipartBody body) {
        super(body);
    }

    public static final class Builder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public Builder addPart(String name, String fileName, RequestBody body) {
            builder.addFormDataPart(name, fileName, body);
            return this;
        }

        public Builder addField(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public Builder setType(MediaType type) {
            builder.setType(type);
            return this;
        }

        public MultipartRequest build() {
            return new MultipartRequest(builder.build());
        }
    }
}
