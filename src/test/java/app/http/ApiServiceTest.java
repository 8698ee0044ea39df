package app.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import calladapter.RxCallAdapterFactory;
import converter.StringConverterFactory;
import okhttp3.OkHttpClient;
import io.reactivex.Single;
import restclient.RestClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private ApiServer server;
    private final List<long[]> progress = new ArrayList<>();
    private ApiService service;

    @Before
    public void start() throws Exception {
        server = new ApiServer(0);
        // The service as NetworkManager builds it for a download with progress.
        service = new RestClient.Builder()
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new ProgressInterceptor((read, total) -> progress.add(new long[]{read, total})))
                        .build())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .baseUrl(server.getBaseUrl() + "/")
                .build()
                .create(ApiService.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFormPostReachesTheServerAndItsReplyComesBack() {
        server.route("/api/user/account/coinNum", call -> {
            JSONObject data = new JSONObject();
            data.put("num", call.number("coinId") * 10);
            return data;
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("coinId", 3);

        Response<String> reply = Single.wrap(service.postWithParams("/api/user/account/coinNum", params)).blockingGet();

        assertEquals(200, reply.code());
        assertEquals(30L, JSON.parseObject(reply.body()).getJSONObject("data").getLongValue("num"));
    }

    @Test
    public void aDownloadStreamsThroughTheProgressBodyUpToItsFullLength() throws Exception {
        StringBuilder file = new StringBuilder();
        for (int i = 0; i < 5000; i++) file.append('x');
        server.route("/files/a.bin", call -> new ApiServer.Raw(file.toString()));

        ResponseBody body = Single.wrap(service.downloadFile(server.getBaseUrl() + "/files/a.bin")).blockingGet().body();

        assertEquals(5000, body.string().length());
        long[] last = progress.get(progress.size() - 1);
        assertEquals(5000L, last[0]);
        assertEquals(5000L, last[1]);
    }
}
