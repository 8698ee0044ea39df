package app.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import b6.DP6oGcFO_2;
import e6.A9P7_2;
import e6.AUSvUU6S_2;
import e6.ArtS834_2;
import e6.B15Cgr_2;
import e6.CE67eWA_2;
import e6.CE7s_2;
import e6.Cgn_2;
import e6.DJN_2;

import java.util.HashMap;

import io.reactivex.Single;

/**
 * Every call returns the wrapped response, so callers read the body and headers themselves; the
 * path is passed whole per call.
 */
public interface ApiService {
    @CE67eWA_2
    Single<DP6oGcFO_2<String>> postEmpty(@DJN_2 String str);

    @B15Cgr_2
    Single<DP6oGcFO_2<String>> get(@DJN_2 String str);

    @CE67eWA_2
    Single<DP6oGcFO_2<String>> postMultipart(@DJN_2 String str, @A9P7_2 MultipartBody multipartBody);

    @ArtS834_2
    @CE67eWA_2
    Single<DP6oGcFO_2<String>> postWithParams(@DJN_2 String str, @AUSvUU6S_2 HashMap<String, Object> hashMap);

    @B15Cgr_2
    @Cgn_2
    Single<DP6oGcFO_2<ResponseBody>> downloadFile(@DJN_2 String str);

    @CE67eWA_2
    Single<DP6oGcFO_2<String>> postRaw(@DJN_2 String str, @A9P7_2 RequestBody requestBody);

    @CE7s_2
    Single<DP6oGcFO_2<ResponseBody>> postForDownload(@DJN_2 String str, @A9P7_2 RequestBody requestBody);
}
