// Stand-in: Glide's SizeReadyCallback under obfuscated names (AUSvUU6S is onSizeReady); it is that interface.
package VgzzR;

import com.bumptech.glide.request.target.SizeReadyCallback;

public interface BjO47rTG_2 extends SizeReadyCallback {
    void AUSvUU6S(int width, int height);

    @Override
    default void onSizeReady(int width, int height) {
        AUSvUU6S(width, height);
    }

    static BjO47rTG_2 of(SizeReadyCallback callback) {
        if (callback instanceof BjO47rTG_2) return (BjO47rTG_2) callback;
        return callback::onSizeReady;
    }
}
