// Stand-in for a renamed copy of a REST client's reply, under the name the service interface uses; it is restclient.Request.
package b6;

import restclient.Request;

public final class DP6oGcFO_2<T> extends Request<T> {
    public DP6oGcFO_2(okhttp3.Response raw, T body) {
        super(raw, body);
    }
}
