package app.chat.base;

/**
 * Result of a chat history load: the loaded messages, or the module, code and text of the error.
 */
public interface MessageLoadCallback {
    void onSuccess(Object data);

    void onError(String module, int code, String desc);
}
