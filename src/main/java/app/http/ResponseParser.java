/*
 * Turns a Retrofit string response into the requested data type and routes server error codes to
 * exceptions and EventBus events. parse first posts any bizId header, then reads the body as a
 * base bean; on success it reparses the body with the data typed as T. On failure it may throw
 * ServerException, posts events through handleErrorCode, then throws LoginForbiddenException for
 * code 18 or DownloadException otherwise. unwrap turns Gson failures and null results into code
 * -2.
 */
package app.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.HttpResponseBaseBean;
import com.evdarex.datacenter.http.HttpResponseBean;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;

import app.bootstrap2.ResourceIds;
import app.common.util.EventBusHolder;
import app.download.error.DownloadException;
import app.error.ServerException;

import okhttp3.Headers;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import app.event.EmptyHolderB;
import app.event.EmptyHolderA;
import app.event.EmptyHolderF;
import app.event.EmptyHolderG;
import app.event.Marker2;
import app.event.NullableBoolean;
import app.event.NullableLong;
import app.event.SourceHolder;
import app.event.StringHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import reflect.generic.TypeCapture;

public class ResponseParser<T> implements ResultParser<T> {

    public static final EventBus bus = EventBusHolder.getEventBus();

    public final Class<T> type;

    public ResponseParser(Class<T> cls) {
        this.type = cls;
    }

    @Override
    public T parse(Response<String> response, HttpRequest request) throws DownloadException {
        handleBizId(response.headers());
        String body = response.body();

        // The body is parsed twice: once untyped to read success and code, then with the generic
        // type only on success.
        HttpResponseBaseBean responseBaseBean = unwrap(() -> parseBase(body));
        if (responseBaseBean.isSuccess()) {
            return unwrap(() -> parseTyped(body)).getData();
        } else {
            // For 810 and 811, a non-null data field raises ServerException carrying the whole
            // body; it escapes the try because it is not a JSONException. If data is null or the
            // body is not valid JSON, flow falls through to the normal error handling, where 810
            // still posts its event.
            if (responseBaseBean.getCode() == 811 || responseBaseBean.getCode() == 810) {
                try {
                    JSONObject response1 = new JSONObject(body);
                    if (!response1.isNull("data")) {
                        throw new ServerException(responseBaseBean.getCode(), "显示管理后台自定义弹框", body);
                    }
                } catch (JSONException e) {
                    Log.d(ResponseParser.class.getSimpleName(), "管理后台自定义弹框数据解析失败");
                }
            }
            handleErrorCode(responseBaseBean.getCode(),request);
            // Code 1 keeps the server's own message, and other codes use the lookup from
            // HttpResponseBaseBean.getCodeMessage. Code 18 instead reparses the body to attach its
            // data to LoginForbiddenException.
            if (responseBaseBean.getCode() != 18) {
                Log.d("请求失败",response.raw().request().url().toString());
                throw new DownloadException(responseBaseBean.getCode(),
                        responseBaseBean.getCode() == 1 ? responseBaseBean.getMessage() :
                                HttpResponseBaseBean.getCodeMessage(responseBaseBean.getCode()));
            } else {
                HttpResponseBean<LoginForbiddenException.Data> dataHttpResponseBean = unwrap(() -> parseLoginForbidden(body));
                throw new LoginForbiddenException(responseBaseBean.getMessage(), dataHttpResponseBean.getData());
            }
        }
    }


    /**
     * Maps error codes to events on the shared bus; codes not listed post nothing, and 700 and 701
     * share one event.
     */
    @SuppressWarnings("EventBusJavaRules")
    @SuppressLint("SwitchIntDef")
    public static void handleErrorCode(int code, HttpRequest request) {


        switch (code) {
            case 20:
                bus.post(new EmptyHolderB());
                break;
            case 810:
                bus.post(new NullableBoolean(true));
                break;
            case -102:
                bus.post(new SourceHolder());
                break;
            case 10:
                bus.post(new NullableBoolean());
                break;
            case 11:
                bus.post(new EmptyHolderG());
                break;
            case 13:
                bus.post(new EmptyHolderF());
                break;
            case 19:
                bus.post(new EmptyHolderA());
                break;
            case 700:
            case 701:
                bus.post(new Marker2());
                break;
            // Code 9 reports the userId of the failed request, read from the JSON body or from the
            // params depending on the path; any other path posts a null id.
            case 9:
                long userId = 0;
                switch (request.getPath()) {
                    case "/api/hall/heartbeat":
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(request.getJsonBody());
                            // If userId is absent, get throws JSONException, which is caught and
                            // logged, and no event is posted.
                            userId = ((Number) (jsonObject.get("userId"))).longValue();
                            bus.post(new NullableLong(userId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "/api/hall/gift/shop":
                        // The cast unboxes directly, so the params value must be a Long; an
                        // Integer would throw ClassCastException.
                        userId = (long) request.getParams().get("userId");
                        bus.post(new NullableLong(userId));
                        break;

                    case "/api/chat/call/back":
                    case "/api/chat/call/apply/video":
                    case "/api/chat/call/apply/video/variable":
                        try {
                            userId = ((Number) (new JSONObject(request.getJsonBody()).get("userId"))).longValue();
                            bus.post(new NullableLong(userId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "/api/chat/call/apply":
                    case "/api/chat/call/agree":
                        userId = (long) request.getParams().get("userId");
                        bus.post(new NullableLong(userId));
                        break;
                    default:
                        bus.post(new NullableLong(null));
                        break;
                }
                break;

        }
    }

    public interface ThrowingSupplier<T> {
        T get() throws JsonSyntaxException;
    }

    /**
     * Catching JsonParseException also covers JsonSyntaxException. Gson returns null for a null or
     * empty body, which is rejected here as well, so such a response surfaces as code -2.
     */
    public static <T> T unwrap(ThrowingSupplier<T> supplier) throws DownloadException {
        T callback = null;
        try {
            callback = supplier.get();
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new DownloadException(-2, Utils.getApp().getString(ResourceIds.resId2131822761));
        }
        if (callback == null) {
            throw new DownloadException(-2, Utils.getApp().getString(ResourceIds.resId2131822761));
        }
        return callback;
    }

    /**
     * Runs before the body is parsed, so the bizId event is posted even when parsing later fails.
     */
    public static void handleBizId(Headers headers) {
        String bizId = headers.get("bizId");
        if (!TextUtils.isEmpty(bizId)) {
            bus.post(new StringHolder(bizId));
        }
    }

    /**
     * TypeCapture builds HttpResponseBean<T> at runtime so that Gson fills data as T rather than
     * as a generic map; a new Gson is created on each call.
     */
    private HttpResponseBean<T> parseTyped(String body) throws JsonSyntaxException {
        return new Gson().fromJson(body, TypeCapture.fromParameterized(HttpResponseBean.class, type).getType());
    }

    public static HttpResponseBean<LoginForbiddenException.Data> parseLoginForbidden(String body) throws JsonSyntaxException {
        return new Gson().fromJson(body, TypeCapture.fromParameterized(HttpResponseBean.class, LoginForbiddenException.Data.class).getType());
    }

    public static HttpResponseBaseBean parseBase(String body) throws JsonSyntaxException {
        return new Gson().fromJson(body, HttpResponseBaseBean.class);
    }
}
