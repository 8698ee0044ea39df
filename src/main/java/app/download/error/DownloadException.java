/*
 * Checked exception that carries an int code alongside its message, readable through code or
 * getCode.
 */
package app.download.error;

public class DownloadException extends Exception {

    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
