/*
 * Lazily created singleton that fulfils AccountService by forwarding each playback call to
 * MediaResourceService. The int results of the three play methods are returned unchanged, and
 * cancel passes its argument through the same way. Any meaning of those numbers therefore comes
 * from MediaResourceService.
 */
package app.bootstrap;

import android.net.Uri;

import app.media.MediaResourceService;

import app.services.AccountService;

public class MediaServiceProxy implements AccountService {
    public static MediaServiceProxy instance;

    public static MediaServiceProxy getInstance() {
        if (instance == null) {
            instance = new MediaServiceProxy();
        }
        return instance;
    }

    @Override
    public int playFile(String file, boolean looping) {
        return MediaResourceService.getInstance().playFile(file, looping);
    }

    @Override
    public int playResource(int rawResId, boolean looping) {
        return MediaResourceService.getInstance().playResource(rawResId, looping);
    }

    @Override
    public int playUri(Uri uri, boolean looping) {
        return MediaResourceService.getInstance().playUri(uri, looping);
    }

    @Override
    public void cancel(int notificationId) {
        MediaResourceService.getInstance().cancel(notificationId);
    }
}
