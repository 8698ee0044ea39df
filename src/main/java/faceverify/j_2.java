package faceverify;

public interface j_2 {
    void a();

    void a(String response, String sessionId);
}
