package faceverify;

public interface VideoWriteCallback {
    void onFailed();

    void onWritten(String response, String sessionId);
}
