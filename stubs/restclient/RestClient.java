// Stand-in for a renamed REST client: builds a service interface's calls from its annotations (Retrofit's retrofit2.http.*) and sends them with the HTTP client (OkHttp).
package restclient;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import calladapter.RxCallAdapterFactory;
import converter.StringConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class RestClient {
    private final HttpUrl baseUrl;
    private final OkHttpClient client;
    private final List<RxCallAdapterFactory> callAdapters;
    private final List<StringConverterFactory> converters;

    private RestClient(HttpUrl baseUrl, OkHttpClient client, List<RxCallAdapterFactory> callAdapters,
            List<StringConverterFactory> converters) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.callAdapters = callAdapters;
        this.converters = converters;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return call(method, args == null ? new Object[0] : args);
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    private Object call(Method method, Object[] args) {
        String httpMethod = method.isAnnotationPresent(GET.class) ? "GET"
                : method.isAnnotationPresent(POST.class) ? "POST"
                : method.isAnnotationPresent(PUT.class) ? "PUT" : null;
        if (httpMethod == null) {
            throw new IllegalArgumentException("No HTTP method annotation on " + method.getName());
        }
        String url = null;
        RequestBody body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    url = (String) args[i];
                } else if (a instanceof Body) {
                    if (args[i] == null) throw new IllegalArgumentException("Body parameter value must not be null.");
                    body = (RequestBody) args[i];
                } else if (a instanceof FieldMap) {
                    body = formBody((Map<?, ?>) args[i], method.isAnnotationPresent(FormUrlEncoded.class));
                }
            }
        }
        if (body == null && !"GET".equals(httpMethod)) {
            body = RequestBody.create(null, new byte[0]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(resolve(url)).method(httpMethod, body).build();

        Type returnType = method.getGenericReturnType();
        Type replyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        Type bodyType = ((ParameterizedType) replyType).getActualTypeArguments()[0];
        boolean streaming = method.isAnnotationPresent(Streaming.class);
        Class<?> rawReturnType = (Class<?>) ((ParameterizedType) returnType).getRawType();
        for (RxCallAdapterFactory adapter : callAdapters) {
            if (adapter.handles(rawReturnType)) {
                return adapter.adapt(() -> execute(request, bodyType, streaming));
            }
        }
        // With no adapter registered, calls come back as the client's own call type.
        RxCallAdapterFactory builtIn = RxCallAdapterFactory.create();
        if (builtIn.handles(rawReturnType)) {
            return builtIn.adapt(() -> execute(request, bodyType, streaming));
        }
        throw new IllegalArgumentException("Unable to create call adapter for " + returnType);
    }

    private static RequestBody formBody(Map<?, ?> fields, boolean encoded) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            if (e.getValue() == null) {
                throw new IllegalArgumentException("Field map contained null value for key '" + e.getKey() + "'.");
            }
            form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return form.build();
    }

    private HttpUrl resolve(String url) {
        if (url == null) throw new IllegalArgumentException("No URL parameter.");
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) return absolute;
        if (baseUrl == null) throw new IllegalArgumentException("No base URL for the relative URL " + url);
        HttpUrl resolved = baseUrl.resolve(url);
        if (resolved == null) throw new IllegalArgumentException("Malformed URL " + url);
        return resolved;
    }

    private Response<Object> execute(okhttp3.Request request, Type bodyType, boolean streaming) throws IOException {
        okhttp3.Response raw = client.newCall(request).execute();
        ResponseBody rawBody = raw.body();
        if (!raw.isSuccessful()) {
            if (rawBody != null) rawBody.close();
            return Response.error(rawBody, raw);
        }
        if (bodyType == ResponseBody.class) {
            ResponseBody kept = streaming ? rawBody
                    : ResponseBody.create(rawBody.contentType(), rawBody.bytes());
            return Response.success(kept, raw);
        }
        for (StringConverterFactory converter : converters) {
            if (converter.handles(bodyType)) {
                return Response.success(converter.convert(rawBody), raw);
            }
        }
        rawBody.close();
        throw new IllegalArgumentException("Unable to create converter for " + bodyType);
    }

    public static final class Builder {
        private HttpUrl baseUrl;
        private OkHttpClient client;
        private final List<RxCallAdapterFactory> callAdapters = new ArrayList<>();
        private final List<StringConverterFactory> converters = new ArrayList<>();

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            HttpUrl url = HttpUrl.get(baseUrl);
            if (!"".equals(url.pathSegments().get(url.pathSegments().size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = url;
            return this;
        }

        public Builder addCallAdapterFactory(RxCallAdapterFactory factory) {
            callAdapters.add(factory);
            return this;
        }

        public Builder addConverterFactory(StringConverterFactory factory) {
            converters.add(factory);
            return this;
        }

        public RestClient build() {
            return new RestClient(baseUrl, client == null ? new OkHttpClient.Builder().build() : client,
                    new ArrayList<>(callAdapters), new ArrayList<>(converters));
        }
    }
}
