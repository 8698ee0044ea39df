package faceutil;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The face models: copied once from the assets (under "dtf/") into the app's files, then found
 * there. A model that is not shipped is null.
 */
public class FileLocator {
    public static final String HIGH_FACE = "toyger.face.high.dat";
    public static final String FACE = "toyger.face.dat";
    public static final String QUALITY = "toyger.quality.dat";

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void initWithContext(Context context) {
        init(context);
    }

    public static File locateHighFace(Context context) {
        return locate(context, HIGH_FACE);
    }

    public static File locateFace(Context context) {
        return locate(context, FACE);
    }

    public static File locateQuality(Context context) {
        return locate(context, QUALITY);
    }

    private static File locate(Context context, String name) {
        Context c = context != null ? context : appContext;
        if (c == null) {
            return null;
        }
        File file = new File(new File(c.getFilesDir(), "dtf"), name);
        if (file.isFile()) {
            return file;
        }
        try (InputStream in = c.getAssets().open("dtf/" + name)) {
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(FileUtils.readAll(in));
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
