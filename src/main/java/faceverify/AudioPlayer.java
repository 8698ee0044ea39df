package faceverify;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import app.face.capture.FaceVerifyManager;
import com.dtf.face.log.RecordService;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays the spoken prompts through a SoundPool; ids are kept by prompt name.
 */
public class AudioPlayer {
    public static SoundPool player;
    public static String currentName;
    public static final Map<String, Integer> idMap = new ConcurrentHashMap<>();
    public static final Set<Integer> loadedIds = new CopyOnWriteArraySet<>();
    private static int streamId;

    public static synchronized void init() {
        if (player == null) {
            player = new SoundPool.Builder().setMaxStreams(1).build();
            player.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0) {
                    loadedIds.add(sampleId);
                    Integer current = currentName == null ? null : idMap.get(currentName);
                    if (current != null && current == sampleId) {
                        play(sampleId);
                    }
                }
            });
        }
    }

    /**
     * Loads dir/name.mp3 from the assets, or from the file system when fromFile is set.
     */
    public static void load(String dir, String name, boolean fromFile) {
        init();
        try {
            int id;
            if (fromFile) {
                id = player.load(new File(dir, name + ".mp3").getAbsolutePath(), 1);
            } else {
                Context context = FaceVerifyManager.getInstance().getContext();
                AssetFileDescriptor fd = context.getAssets().openFd(dir + name + ".mp3");
                try {
                    id = player.load(fd, 1);
                } finally {
                    fd.close();
                }
            }
            idMap.put(name, id);
        } catch (IOException e) {
            RecordService.getInstance().recordException(e);
        }
    }

    /**
     * A cached prompt file is usable when it is not empty.
     */
    public static boolean isValid(String name) {
        Context context = FaceVerifyManager.getInstance().getContext();
        File file = new File(new File(context.getCacheDir(), "dtf/face-audio/"), name + ".mp3");
        return file.isFile() && file.length() > 0;
    }

    public static void play(int id) {
        if (player != null) {
            stop();
            streamId = player.play(id, 1f, 1f, 1, 0, 1f);
        }
    }

    public static void stop() {
        if (player != null && streamId != 0) {
            player.stop(streamId);
            streamId = 0;
        }
    }
}
