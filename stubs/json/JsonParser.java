// Stand-in for a renamed copy of Gson's Gson class; reads and writes JSON with com.google.gson.Gson inside.
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) throws JsonParseException {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    public <T> T fromJson(String json, Type type) throws JsonParseException {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    public <T> T parse(String json, Class<T> type) throws JsonParseException {
        return fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
