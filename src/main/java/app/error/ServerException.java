/*
 * DownloadException subtype that also keeps the full server response body as data. ResponseParser
 * throws it for codes 810 and 811 when the body has a non-null data field.
 */
package app.error;

import app.download.error.DownloadException;

public class ServerException extends DownloadException {
    public final int code;
    public String data;
    public ServerException(int code, String msg,String data) {
        super(code, msg);
        this.code = code;
        this.data = data;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
