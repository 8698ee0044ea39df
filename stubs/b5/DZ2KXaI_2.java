// Stand-in for a renamed copy of OkHttp's Response; hands on to okhttp3.Response.
package b5;

import okhttp3.Response;

public final class DZ2KXaI_2 {
    public final Response response;

    public DZ2KXaI_2(Response response) {
        this.response = response;
    }

    public E4JSlc_2 ANZGILa() {
        return response.body() == null ? null : E4JSlc_2.of(response.body());
    }

    /** The request this response answers. */
    public httpclient.Request HXAM() {
        return new httpclient.Request(response.request());
    }

    /** A builder starting from this response. */
    public A9P7_2 GO6CocDX() {
        return new A9P7_2(response.newBuilder());
    }

    public static final class A9P7_2 {
        private final Response.Builder builder;

        A9P7_2(Response.Builder builder) {
            this.builder = builder;
        }

        /** Sets the body. */
        public A9P7_2 ANZGILa(E4JSlc_2 body) {
            builder.body(body == null ? null : body.toResponseBody());
            return this;
        }

        public DZ2KXaI_2 ARU() {
            return new DZ2KXaI_2(builder.build());
        }
    }
}
