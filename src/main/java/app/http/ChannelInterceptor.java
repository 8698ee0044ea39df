/*
 * Stamps every outgoing request with client headers and, from each response, recalibrates the
 * clock offset that NetworkManager uses for server time. intercept copies the original headers,
 * appends the fixed set, the session token and each extra parameter, sends the rebuilt request,
 * then reads the response's timestamp header.
 */
package app.http;

import android.text.TextUtils;

import app.bootstrap2.AppInitializer;
import app.cache2.SessionState;

import com.blankj.utilcode.util.AppUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class ChannelInterceptor implements Interceptor {
    public final String channelCode;
    public final String versionCode;

    public ChannelInterceptor(String channelCode) {
        this.channelCode = channelCode;
        // Read once here, so every request through this instance carries the same version code.
        this.versionCode = String.valueOf(AppUtils.getAppVersionCode());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Build common headers
        Headers.Builder headerBuilder = request.headers().newBuilder()
                .add("terminal", "Android")
                .add("timeStamp", String.valueOf(NetworkManager.getInstance().getServerTime()))
                .add("channelCode", channelCode)
                .add("versionCode", versionCode);

        String token = SessionState.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            headerBuilder.add("authorization", token);
        }

        // Add extra params as headers
        for (Map.Entry<String, String> param : AppInitializer.getInstance().getParams().entrySet()) {
            // add appends rather than replaces, so a name that already appears keeps both values.
            headerBuilder.add(param.getKey(), param.getValue());
        }

        Headers headers = headerBuilder.build();
        Request newRequest = request.newBuilder().headers(headers).build();

        long requestTime = System.currentTimeMillis();
        Response response = chain.proceed(newRequest);

        String serverTimestamp = response.header("timestamp");
        if (serverTimestamp != null) {
            // Zero stands for unparsable here: a non-numeric header leaves it at zero and the
            // stored offset is left as it was.
            long serverTime = 0;
            try {
                serverTime = Long.parseLong(serverTimestamp);
            } catch (NumberFormatException ignored) {}
            if (serverTime > 0) {
                long now = System.currentTimeMillis();
                // Assumes the server stamped the response halfway through the round trip:
                // requestTime 1000, now 1200, serverTime 5000 gives 5000 + 100 - 1200 = 3900, so
                // getServerTime then returns local time plus 3900.
                long offset = serverTime + (now - requestTime) / 2 - now;
                NetworkManager.getInstance().setTimeOffset(offset);
            }
        }

        return response;
    }
}
