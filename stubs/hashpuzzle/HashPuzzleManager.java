// Stand-in for the client-puzzle (anti-abuse) SDK's manager: init keeps the context; there is no SDK service here to solve puzzles for.
package hashpuzzle;

import android.content.Context;

public class HashPuzzleManager {
    private static final HashPuzzleManager INSTANCE = new HashPuzzleManager();

    public Context context;

    public static HashPuzzleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
