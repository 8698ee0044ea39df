/*
 * Checks the server's JSON envelope and returns the raw body unchanged when it reports success;
 * otherwise it turns the error code into an exception. Each parse step goes through
 * ResponseParser.unwrap, and ResponseParser sees the response headers first and then every failing
 * code.
 */
package app.http;

import com.evdarex.datacenter.http.HttpResponseBaseBean;
import com.evdarex.datacenter.http.HttpResponseBean;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;

import app.download.error.DownloadException;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import reflect.generic.TypeCapture;
import retrofit2.Response;

public class StringResultParser implements ResultParser<String> {
    public static HttpResponseBaseBean parseBaseBean(String json) throws JsonParseException {
        return new Gson().fromJson(json, HttpResponseBaseBean.class);
    }

    /** Step 2: code==18 时用 LoginForbiddenException.Data 反序列化 */
    public static HttpResponseBean parseLoginBean(String json) throws JsonParseException {
        return (HttpResponseBean) new Gson().fromJson(json,
                TypeCapture.fromParameterized(HttpResponseBean.class,
                        LoginForbiddenException.Data.class).getType());
    }

    @Override
    public String parse(Response<String> request, HttpRequest httpRequest) throws DownloadException {
        ResponseParser.handleBizId(request.headers());
        final String json = request.body();

        HttpResponseBaseBean baseBean = ResponseParser.unwrap(() -> parseBaseBean(json));
        if (!baseBean.isSuccess()) {
            // Called before either exception is built, so it sees every non-success code, code 18
            // included.
            ResponseParser.handleErrorCode(baseBean.getCode(), httpRequest);
            if (baseBean.getCode() == 18) {
                // The body is parsed a second time with the login-forbidden data type, because the
                // first parse only reads the envelope.
                HttpResponseBean loginBean = ResponseParser.unwrap(() -> parseLoginBean(json));
                throw new LoginForbiddenException(baseBean.getMessage(),
                        (LoginForbiddenException.Data) loginBean.getData());
            }
            // Code 1 carries the server's own message; any other code uses the message
            // HttpResponseBaseBean maps for it.
            throw new DownloadException(baseBean.getCode(), baseBean.getCode() == 1
                    ? baseBean.getMessage()
                    : HttpResponseBaseBean.getCodeMessage(baseBean.getCode()));
        }

        return json;
    }

}
