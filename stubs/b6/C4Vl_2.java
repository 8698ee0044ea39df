// Stand-in for a renamed copy of a REST client's HTTP error: a reply whose status is not 2xx.
package b6;

public final class C4Vl_2 extends RuntimeException {
    private final int code;

    public C4Vl_2(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
