// Stand-in for the client-puzzle (anti-abuse) SDK's verifier factory.
package verifier;

public final class Verifiers {
    private Verifiers() {
    }

    public static Verifier create(boolean strict) {
        return new Verifier(strict);
    }
}
