/*
 * Subclass of CodedException that passes its code and message straight through and adds nothing
 * else.
 */
package app.error;

public class PopupException extends CodedException {
    public PopupException(int code, String msg) {
        super(code, msg);
    }
}
