// Stand-in for a renamed copy of Gson's JsonParseException: the JSON text could not be read.
package json;

public class JsonParseException extends RuntimeException {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
