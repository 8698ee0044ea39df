// Stand-in for a renamed copy of OkHttp's ResponseBody; hands on to okhttp3.ResponseBody.
package b5;

import java.io.IOException;
import java.io.InputStream;

import io.streams.AUSvUU6S_2;
import okhttp3.ResponseBody;

public abstract class E4JSlc_2 {

    /** The length in bytes, or -1 when unknown. */
    public abstract long CE67eWA();

    public abstract DJN_2 Cgn();

    /** The body's bytes as a source. */
    public abstract AUSvUU6S_2 DYDGYtr();

    /** The body's bytes as a stream. */
    public InputStream openStream() {
        return DYDGYtr().source.inputStream();
    }

    public String string() throws IOException {
        return DYDGYtr().source.readUtf8();
    }

    /** A body that hands on to OkHttp's. */
    public static E4JSlc_2 of(ResponseBody body) {
        return new E4JSlc_2() {
            private AUSvUU6S_2 source;

            @Override
            public long CE67eWA() {
                return body.contentLength();
            }

            @Override
            public DJN_2 Cgn() {
                return body.contentType() == null ? null : new DJN_2(body.contentType());
            }

            @Override
            public AUSvUU6S_2 DYDGYtr() {
                if (source == null) {
                    source = new AUSvUU6S_2(body.source());
                }
                return source;
            }
        };
    }

    /** This body as OkHttp hands it on. */
    public ResponseBody toResponseBody() {
        DJN_2 type = Cgn();
        return ResponseBody.create(type == null ? null : type.mediaType, CE67eWA(), DYDGYtr().source);
    }
}
