// Stand-in for the client-puzzle (anti-abuse) SDK's verifier: it records whether it was made in strict mode.
package verifier;

public class Verifier {
    public final boolean strict;

    public Verifier(boolean strict) {
        this.strict = strict;
    }
}
