// Stand-in for a renamed REST-client converter: turns a reply body into the String a service method declares.
package converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public final class StringConverterFactory {
    private StringConverterFactory() {
    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    public boolean handles(Type type) {
        return type == String.class;
    }

    public Object convert(ResponseBody body) throws IOException {
        try {
            return body.string();
        } finally {
            body.close();
        }
    }
}
