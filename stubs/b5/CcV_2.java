// Stand-in for a renamed copy of OkHttp's Headers; hands on to okhttp3.Headers.
package b5;

import httpclient.Headers;

public final class CcV_2 extends Headers {
    public CcV_2(okhttp3.Headers headers) {
        super(headers);
    }

    /** The last value of the named header, or null. */
    public String A9P7(String name) {
        return get(name);
    }
}
