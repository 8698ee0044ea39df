/*
 * Retrofit endpoint definitions used by HttpRequest. Every method takes its target through @Url
 * and wraps the Retrofit Response in a Single, so headers and raw request details stay available
 * to the parsers.
 */
package app.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.HashMap;

import io.reactivex.Single;

public interface ApiService {
    @POST
    Single<Response<String>> postEmpty(@Url String str);

    @GET
    Single<Response<String>> get(@Url String str);

    @POST
    Single<Response<String>> postMultipart(@Url String str, @Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST
    Single<Response<String>> postWithParams(@Url String str, @FieldMap HashMap<String, Object> hashMap);

    @GET
    @Streaming
    Single<Response<ResponseBody>> downloadFile(@Url String str);

    @POST
    Single<Response<String>> postRaw(@Url String str, @Body RequestBody requestBody);

    /**
     * Sends the body with HTTP PUT and returns the raw, unparsed body.
     */
    @PUT
    Single<Response<ResponseBody>> postForDownload(@Url String str, @Body RequestBody requestBody);
}
