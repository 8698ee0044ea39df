// Stand-in for an obfuscated copy of Gson's Gson class; reads JSON with com.google.gson.Gson inside.
package fJ5q;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class B15Cgr_2 {

    private final Gson gson = new Gson();

    /** fromJson(String, Class). */
    public <T> T Bjqso(String json, Class<T> type) throws CWJYdh_2 {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new CWJYdh_2(e.getMessage(), e);
        }
    }

    /** fromJson(String, Type). */
    public <T> T BpZ7jMF(String json, Type type) throws CWJYdh_2 {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new CWJYdh_2(e.getMessage(), e);
        }
    }
}
