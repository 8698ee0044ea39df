package server;

/** Test access to the server stand-in for the calls part's tests: the server recommending a video call. */
public final class CallsBackend {
    private CallsBackend() {
    }

    /** The server recommends to user {@code to} a video call with user {@code about}; returns the recommendation's notifyId. */
    public static long recommend(LocalBackend backend, long to, long about) {
        return CallRoutes.recommend(backend, to, about);
    }
}
