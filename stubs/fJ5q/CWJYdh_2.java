// Stand-in for an obfuscated copy of Gson's JsonSyntaxException: the JSON text could not be read.
package fJ5q;

public class CWJYdh_2 extends RuntimeException {

    public CWJYdh_2(String message, Throwable cause) {
        super(message, cause);
    }
}
