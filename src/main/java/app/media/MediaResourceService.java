package app.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the app's sounds (ring tones, notices) from a file, a raw resource or a URI. Each play
 * returns an id above 0 that cancel stops it by; 0 is never handed out, so callers keep 0 for
 * "nothing playing".
 */
public class MediaResourceService {
    public static MediaResourceService instance;

    public final Map<Integer, MediaPlayer> players = new HashMap<>();
    public int lastId;

    public static MediaResourceService getInstance() {
        if (instance == null) {
            instance = new MediaResourceService();
        }
        return instance;
    }

    public int playFile(String file, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file);
        } catch (Exception e) {
            player.release();
            throw new IllegalArgumentException("can't play " + file, e);
        }
        return start(player, looping);
    }

    public int playResource(int rawResId, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = Utils.getApp().getResources().openRawResourceFd(rawResId)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (Exception e) {
            player.release();
            throw new IllegalArgumentException("can't play resource " + rawResId, e);
        }
        return start(player, looping);
    }

    public int playUri(Uri uri, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(Utils.getApp(), uri);
        } catch (Exception e) {
            player.release();
            throw new IllegalArgumentException("can't play " + uri, e);
        }
        return start(player, looping);
    }

    public void cancel(int id) {
        MediaPlayer player = players.remove(id);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private int start(MediaPlayer player, boolean looping) {
        int id = ++lastId;
        players.put(id, player);
        player.setLooping(looping);
        // A sound that plays once frees its player when it ends.
        player.setOnCompletionListener(mp -> {
            if (!mp.isLooping()) {
                cancel(id);
            }
        });
        player.setOnPreparedListener(MediaPlayer::start);
        player.prepareAsync();
        return id;
    }
}
