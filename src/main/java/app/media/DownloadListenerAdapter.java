package app.media;

import downloadapi.DownloadApi;

import app.assets.ResourceManager;

/**
 * Bridges DownloadApi progress events to a ResourceManager listener; the task argument is
 * dropped and a null listener is tolerated.
 */
public final class DownloadListenerAdapter implements DownloadApi.ProgressListener {

    private final ResourceManager.ProgressListener listener;

    public DownloadListenerAdapter(ResourceManager.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(DownloadApi task, long current, long total) {
        ResourceLoader.forwardProgress(listener, task, current, total);
    }
}
