/*
 * Listens to a TextureView's SurfaceTexture lifecycle, and its constructor keeps nothing from its
 * GifTextureView.ANZGILa_2 host. Returning false from onSurfaceTextureDestroyed tells TextureView
 * not to release the SurfaceTexture itself. The size-change and update callbacks do nothing.
 */
package pl.droidsonroids.gif;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class PlaceholderDrawingSurfaceTextureListener implements TextureView.SurfaceTextureListener {

    /**
     * The host argument is discarded, so the listener holds no state.
     */
    public PlaceholderDrawingSurfaceTextureListener(GifTextureView.ANZGILa_2 host) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        new Surface(surfaceTexture).lockCanvas(null);
        throw null;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
