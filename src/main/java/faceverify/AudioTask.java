package faceverify;

import android.content.Context;
import app.face.capture.FaceVerifyManager;
import com.dtf.face.log.RecordService;
import java.io.File;
import java.io.FileOutputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a spoken prompt into the cache directory, where the player looks for it.
 */
public class AudioTask implements Runnable {
    public final String name;
    public final String url;

    public AudioTask(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public void run() {
        Context context = FaceVerifyManager.getInstance().getContext();
        File dir = new File(context.getCacheDir(), "dtf/face-audio/");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".mp3"))) {
                out.write(response.body().bytes());
            }
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        }
    }
}
