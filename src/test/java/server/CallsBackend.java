package server;

/** Test access to the server stand-in for the calls part's tests: the server recommending a video call, a call's face state, a minute of the running calls passing. */
public final class CallsBackend {
    private CallsBackend() {
    }

    /** The server recommends to user {@code to} a video call with user {@code about}; returns the recommendation's notifyId. */
    public static long recommend(LocalBackend backend, long to, long about) {
        return CallRoutes.recommend(backend, to, about);
    }

    /** The face state a call's camera last reported to the server (true: a face seen), or null when none was. */
    public static Boolean face(LocalBackend backend, long callId) {
        return CallRoutes.faces(backend).get(callId);
    }

    /** A minute of every running call passes at the server (its payer charged, or the call closed), its clock a minute on, in place of waiting one. */
    public static void minutePasses(LocalBackend backend) {
        CallRoutes.minutePasses(backend);
    }
}
