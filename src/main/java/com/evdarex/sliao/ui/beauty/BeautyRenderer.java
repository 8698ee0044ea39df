/*
 * Owns a texture helper and tears it down in release. release first marks the renderer disabled,
 * then runs the release listener through the helper. It then retries dispose every 200 ms until it
 * succeeds and drops the reference. Without a helper, release only clears enabled.
 */
package com.evdarex.sliao.ui.beauty;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hashpuzzle.BeautyConfig;

import io.agora.base.TextureBufferHelper;

public class BeautyRenderer {

    @NonNull
    public BeautyConfig config = BeautyConfig.createDefault();
    @Nullable
    public TextureBufferHelper textureHelper;
    public boolean enabled = true;
    @Nullable
    public BeautyRenderer.ReleaseListener listener;

    public void release() {
        enabled = false;
        if (textureHelper != null) {
            // The listener runs through invoke before dispose, while the helper is still usable;
            // it returns null because invoke takes a value-returning lambda.
            textureHelper.invoke(() -> {
                if (listener != null) {
                    listener.onRelease();
                }
                return null;
            });
            // keep retrying until the helper can be disposed
            boolean flag = false;
            // This blocks the caller until dispose stops throwing; an interrupt during the sleep
            // is ignored and the loop keeps going.
            while (!flag) {
                try {
                    textureHelper.dispose();
                    Log.e("TAG", "releaseFURender");
                    flag = true;
                } catch (Exception e) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ignored) {
                    }
                }

            }
            // Clearing the field makes a second release skip all helper work.
            textureHelper = null;
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setListener(BeautyRenderer.ReleaseListener listener) {
        this.listener = listener;
    }


    public interface ReleaseListener {
        void onRelease();
    }
}
