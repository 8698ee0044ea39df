/*
 * Holds a result's numeric code, message and status as public mutable fields, readable and
 * writable directly or through the paired accessors.
 */
package app.beans;

public final class ApiResult {
    public int code;
    public String message;
    public int status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
