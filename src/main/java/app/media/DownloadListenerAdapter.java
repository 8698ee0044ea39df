package app.media;

import download.DownloadService;

import app.assets.ResourceManager;

/**
 * Bridges DownloadService progress events to a ResourceManager listener; the task argument is
 * dropped and a null listener is tolerated.
 */
public final class DownloadListenerAdapter implements DownloadService.ProgressListener {

    private final ResourceManager.ProgressListener listener;

    public DownloadListenerAdapter(ResourceManager.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(DownloadService task, long current, long total) {
        ResourceLoader.forwardProgress(listener, task, current, total);
    }
}
