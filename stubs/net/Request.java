// Stand-in for the reply of a renamed Rx HTTP helper (see http.HttpHelper): the body the server sent.
package net;

public final class Request {
    private final Object body;

    public Request(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
