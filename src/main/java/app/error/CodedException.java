/*
 * Checked exception that carries an integer code alongside its message.
 */
package app.error;

public class CodedException extends Exception {
    public int code;
    public CodedException(int code, String msg) {
        super(msg);
        this.code = code;
    }

}
