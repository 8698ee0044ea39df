/*
 * Turns a response body into an ApiResponse holding data of a class given at construction. parse
 * reads the envelope first; on failure it hands the code to ResponseParser.handleErrorCode and
 * then raises LoginForbiddenException for code 18 or DownloadException otherwise. On success it
 * parses the same JSON again so its data field is built as dataClass.
 */
package app.http;

import com.evdarex.datacenter.http.HttpResponseBaseBean;
import com.evdarex.datacenter.http.HttpResponseBean;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;

import app.download.error.DownloadException;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import reflect.generic.TypeCapture;
import response.ApiResponse;
import retrofit2.Response;

public final class TypedResultParser<T> implements ResultParser<ApiResponse<T>> {
    /**
     * Supplies the runtime type argument that erasure removes from T, used to build the full
     * parameterized type for Gson.
     */
    public final Class<T> dataClass;

    public TypedResultParser(Class<T> dataClass) {
        this.dataClass = dataClass;
    }
    /** Step 1: 解析基础外壳 */
    public static HttpResponseBaseBean parseBaseBean(String json) throws JsonParseException {
        return new Gson().fromJson(json, HttpResponseBaseBean.class);
    }

    /** Step 2a: code==18 时用 LoginForbiddenException.Data 反序列化 */
    public static HttpResponseBean parseLoginBean(String json) throws JsonParseException {
        return (HttpResponseBean) new Gson().fromJson(json,
                TypeCapture.fromParameterized(HttpResponseBean.class,
                        LoginForbiddenException.Data.class).getType());
    }

    /** Step 2b: 用 dataClass 反序列化 data 字段 */
    private HttpResponseBean parseData(String json) throws JsonParseException {
        return (HttpResponseBean) new Gson().fromJson(json,
                TypeCapture.fromParameterized(HttpResponseBean.class, dataClass).getType());
    }

    @Override
    public ApiResponse<T> parse(Response<String> request, HttpRequest httpRequest)
            throws DownloadException {
        ResponseParser.handleBizId(request.headers());
        final String json = request.body();

        HttpResponseBaseBean baseBean = ResponseParser.unwrap(() -> parseBaseBean(json));
        if (!baseBean.isSuccess()) {
            ResponseParser.handleErrorCode(baseBean.getCode(), httpRequest);
            if (baseBean.getCode() == 18) {
                HttpResponseBean loginBean = ResponseParser.unwrap(() -> parseLoginBean(json));
                throw new LoginForbiddenException(baseBean.getMessage(),
                        (LoginForbiddenException.Data) loginBean.getData());
            }
            // Code 1 shows the server's message; other codes get the message looked up for them.
            throw new DownloadException(baseBean.getCode(), baseBean.getCode() == 1
                    ? baseBean.getMessage()
                    : HttpResponseBaseBean.getCodeMessage(baseBean.getCode()));
        }

        HttpResponseBean bean = ResponseParser.unwrap(() -> parseData(json));
        // The cast to T is unchecked; it holds because parseData built data as dataClass.
        return ApiResponse.success((T) bean.getData());
    }

}
