// Stand-in for the client-puzzle (anti-abuse) SDK's settings: the verifier the app installs.
package hashpuzzle;

import verifier.Verifier;

public final class HashPuzzleSettings {
    public static volatile Verifier verifier;

    private HashPuzzleSettings() {
    }
}
