/*
 * Builds and runs a single HTTP call through Retrofit and returns it as an RxJava Single. A caller
 * fills the public fields through the chained setters, then calls request, requestWrapped or one
 * of the upload or download methods. The method and body fields pick the ApiService call, the
 * flags pick which service getService returns, and the response is parsed by a ResultParser that
 * receives this request as context. Failures are mapped to DownloadException by convertError, and
 * results are observed on the Android main thread.
 */
package app.http;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import com.blankj.utilcode.util.Utils;

import app.bootstrap2.ResourceIds;
import app.download.error.DownloadException;
import response.ApiResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public class HttpRequest {
    public static final int GET = 0;
    public static final int POST = 1;
    public String path;
    /**
     * Form fields for POST; when non-null they take precedence over jsonBody and formBody.
     * setParams stores a copy, so later changes to the caller's map do not reach it.
     */
    public HashMap<String, Object> params;
    public String jsonBody;
    public String formBody;

    /**
     * Parser used by request when set; when null, request falls back to a ResponseParser for the
     * requested class. requestWrapped ignores this field.
     */
    public ResultParser<?> converter;

    /**
     * Defaults to POST. Only GET and POST are handled; any other value makes request and
     * requestWrapped return an error Single.
     */
    public int method = POST;

    @SuppressWarnings("unchecked")
    public HttpRequest setConverter(ResultParser<?> converter) {
        this.converter = converter;
        return this;
    }
    /**
     * When true, getService returns the plain service ahead of every other choice. postBinary sets
     * it and it is never reset, so later calls on the same instance keep using that service.
     */
    public boolean rawBody = false;
    /**
     * Set by downloadWithProgress together with progressListener; getService consults it only when
     * rawBody is false.
     */
    public boolean hasProgress = false;
    public ProgressResponseBody.ProgressListener progressListener;
    /**
     * The parseX helpers all make the same converter call. Passing this lets the parser read path,
     * params and jsonBody, which ResponseParser.handleErrorCode does for code 9.
     */
    private Object parseMap(ResultParser converter, Response response) throws Exception {
        return converter.parse(response,this);
    }

    private Object parseJson(ResultParser converter, Response response) throws Exception {
        return converter.parse(response,this);
    }

    private Object parseForm(ResultParser converter, Response response) throws Exception {
        return converter.parse(response,this);
    }

    private Object parsePost(ResultParser converter, Response response) throws Exception {
        return converter.parse(response,this);
    }

    private Object parseGet(ResultParser converter, Response response) throws Exception {
        return converter.parse(response,this);
    }

    public String getPath() {
        return path;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public HttpRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * HttpMethod
     */
    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public static HttpRequest create() {
        return new HttpRequest();
    }

    /**
     * Like request, but always parses with a TypedResultParser for cls and ignores the converter
     * field.
     */
    public <M> Single<ApiResponse<M>> requestWrapped(Class<M> cls) {
        TypedResultParser converter = new TypedResultParser<>(cls);
        switch (this.method) {
            case GET:
                return executeGet(path, converter);

            case POST:
                // POST bodies are chosen by precedence: params, then jsonBody, then formBody,
                // otherwise an empty POST. For example, with both params and jsonBody set, only
                // params are sent, form-encoded.
                if (params != null) {
                    return postParams(path, params, converter);
                } else if (jsonBody != null) {
                    return postJson(path, jsonBody, converter);
                } else if (formBody != null) {
                    return postForm(path, formBody, converter);
                } else {
                    return postEmpty(path, converter);
                }
            default:
                return Single.error(new Error("Unsupported http method: " + this.method));
        }

    }


    @SuppressWarnings("unchecked")
    public <M> Single<M> request(Class<M> cls) {
        // cls only matters when no converter is set; a custom converter decides the result type on
        // its own.
        ResultParser converter = this.converter != null ? this.converter : new ResponseParser<>(cls);
        switch (this.method) {
            case GET:
                return executeGet(path, converter);

            case POST:
                if (params != null) {
                    return postParams(path, params, converter);
                } else if (jsonBody != null) {
                    return postJson(path, jsonBody, converter);
                } else if (formBody != null) {
                    return postForm(path, formBody, converter);
                } else {
                    return postEmpty(path, converter);
                }
            default:
                return Single.error(new Error("Unsupported http method: " + this.method));
        }

    }

    /**
     * Error mapper shared by every chain; it always returns an error Single and never a value.
     */
    public final <M> Single<M> convertError(Throwable throwable) {
        // HTTP error statuses, unresolved hosts and timeouts all collapse into code -2 with one
        // localized string, so the caller cannot tell them apart by code. The path is logged to
        // help locate the failing call.
        if (throwable instanceof HttpException
                || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
        ) {
            Log.d("网络","convertError: "+getPath() );
            return Single.error(new DownloadException(-2, Utils.getApp().getString(ResourceIds.resId2131822760)));
        } else if (throwable instanceof DownloadException) {
            return Single.error(throwable);
        } else {
            // Anything else becomes code -200 with the throwable's localized message, which may be
            // null.
            return Single.error(
                    new DownloadException(-200, throwable.getLocalizedMessage())
            );
        }
    }

    /**
     * Each execute and post method follows the same order: issue the call, parse in map, convert
     * errors, then switch to the main thread. Because onErrorResumeNext sits after map, parser
     * exceptions also pass through convertError.
     */
    public final <M> Single<M> executeGet(String path, ResultParser<M> converter) {
        return PendingRequest.trackObservable(getService().get(path)
                .map(response -> (M)parseGet(converter, response))
                .onErrorResumeNext(throwable -> convertError(throwable))
                .observeOn(AndroidSchedulers.mainThread()));
    }

    public final <M> Single<M> postParams(String path, HashMap<String, Object> params, ResultParser<M> converter) {
        return PendingRequest.trackObservable(getService().postWithParams(path, params)
                .map(response -> (M)parseMap(converter, response))
                .onErrorResumeNext(throwable -> convertError(throwable))
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Sends jsonBody verbatim as the request body with a JSON content type; no serialization
     * happens here.
     */
    public final <M> Single<M> postJson(String path, String jsonBody, ResultParser<M> converter) {
        return PendingRequest.trackObservable(getService().postRaw(path, RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonBody))
                .map(response -> (M)parseJson(converter, response))
                .onErrorResumeNext(throwable -> convertError(throwable))
                .observeOn(AndroidSchedulers.mainThread()));
    }

    public final <M> Single<M> postEmpty(String path,ResultParser<M> converter) {
        return PendingRequest.trackObservable(getService().postEmpty(path)
                .map(response -> (M)parsePost(converter, response))
                .onErrorResumeNext(throwable -> convertError(throwable))
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Sends the string verbatim with a form-urlencoded content type, so the caller must pass it
     * already encoded.
     */
    public final <M> Single<M> postForm(String path, String jsonBody,ResultParser<M> converter) {
        return PendingRequest.trackObservable(getService().postRaw(path, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), jsonBody))
                .map(response -> (M)parseForm( converter,response))
                .onErrorResumeNext(throwable -> convertError(throwable))
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Returns the raw response body string without any ResultParser. Here onErrorResumeNext comes
     * before map, so only failures of the call itself are converted.
     */
    public final Single<String> uploadPart(String path, MultipartBody multipart) {
        return PendingRequest.trackObservable(getService().postMultipart(path, multipart)
                .onErrorResumeNext(throwable -> convertError(throwable))
                .map(Response::body)
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Service selection order: rawBody first, then hasProgress with the stored listener, otherwise
     * the default service.
     */
    public final ApiService getService() {
        if (rawBody) {
            return NetworkManager.getInstance().getPlainService();
        } else  if (hasProgress) {
            return NetworkManager.getInstance().buildCustomService(progressListener);
        } else {
            return NetworkManager.getInstance().getApiService();
        }
    }

    /**
     * The given URL is passed directly instead of the path field, and the body is returned
     * unparsed.
     */
    public final Single<ResponseBody> download(String downloadUrl) {
        return PendingRequest.trackObservable(getService().downloadFile(downloadUrl)
                .onErrorResumeNext(throwable -> convertError(throwable))
                .map(Response::body)
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Uploads to the path field through uploadPart.
     */
    public Single<String> uploadFile(MultipartBody multipart) {

        return uploadPart(path, multipart);
    }

    /**
     * Sets the progress flag and listener before calling download so that getService picks the
     * progress-aware service. Both stay set on this instance.
     */
    public Single<ResponseBody> downloadWithProgress(ProgressResponseBody.ProgressListener listener) {
        hasProgress = true;
        this.progressListener = listener;
        return download(path);
    }

    /**
     * Sets rawBody before the call so that getService returns the plain service, then sends the
     * body to the path field.
     */
    public Single<ResponseBody> postBinary(RequestBody body) {
        rawBody = true;
        return executePostBinary(path, body);
    }

    /**
     * Issues a PUT through postForDownload and hands back the raw response body.
     */
    public final Single<ResponseBody> executePostBinary(String path, RequestBody body) {
        return PendingRequest.trackObservable(getService().postForDownload(path, body)
                .onErrorResumeNext(throwable -> convertError(throwable))
                .map(Response::body)
                .observeOn(AndroidSchedulers.mainThread()));
    }

    public HttpRequest setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public HttpRequest setFormBody(String formBody) {
        this.formBody = formBody;
        return this;
    }

    /**
     * Copies the given map into a new HashMap; a null map throws NullPointerException from the
     * copy constructor.
     */
    public HttpRequest setParams(Map<String, Object> params) {
        this.params = new HashMap<>(params);
        return this;
    }

}
