/*
 * A checked exception that carries only a message, passed on to Exception's constructor.
 */
package app.permission;

/**
 * 权限请求异常
 */
public class PermissionException extends Exception {
    public PermissionException(String errorMessage) {
        super(errorMessage);
    }
}
