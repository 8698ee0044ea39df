package com.evdarex.sliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;
import com.lsx.siyu.R;

import app.cache2.SessionState;
import app.config.AppSettings;
import server.LocalBackend;
import server.RoomsBackend;

/**
 * Starts the app the way Android does: Robolectric creates the manifest's application (its
 * onCreate runs), then the launcher activity, or the activity named by -Dstart.activity
 * (like {@code am start -n}: "com.lsx.siyu/com.evdarex.sliao.ui.verify.LoginActivity", or just the
 * class name), is created, started and resumed; every activity it starts in turn is started the same way, for -Dstart.wait milliseconds (default 3000). The screen then showing (with its
 * topmost dialog) is saved to target/start/screen.png and the log to target/start/start.log.
 * The app's backend (server.LocalBackend) is started first, at the address the app's local config names.
 * With -Dstart.session=PHONE the app starts signed in as that phone's user (the stand-in registers it) and
 * agrees to the privacy policy, as a returning user has.
 *
 * <pre>mvn -o test -Dtest=StartApp [-Dstart.activity=...] [-Dstart.wait=...] [-Dstart.session=PHONE]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets", AppSettings.LOCAL_CONFIG_ASSET)), "UTF-8");
        backend = LocalBackend.startAt(JSON.parseObject(config, LocalConfigBean.class).getServerConfigUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        try {
            String phone = System.getProperty("start.session", "");
            if (!phone.isEmpty()) {
                SessionState.getInstance().setToken(signIn(phone));
            }
            Intent intent = firstIntent(app, System.getProperty("start.activity", ""));
            System.out.println("start: " + intent.getComponent().flattenToShortString());
            ActivityController<? extends Activity> current = launch(intent);
            Dialog policy = ShadowDialog.getLatestDialog();
            if (!phone.isEmpty() && policy instanceof PrivacyPolicyDialog) {
                // A returning user has agreed to the privacy policy.
                policy.findViewById(R.id.btn_confirm).performClick();
            }
            long until = System.currentTimeMillis() + Long.getLong("start.wait", 3000L);
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                    continue;
                }
                if (next.getComponent() == null) {
                    System.out.println("start: not an activity of the app: " + next);
                    continue;
                }
                System.out.println("start: " + next.getComponent().flattenToShortString());
                ActivityController<? extends Activity> previous = current;
                current = launch(next);
                if (previous.get().isFinishing() || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    previous.pause().stop().destroy();
                } else {
                    previous.pause().stop();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            saveScreen(current.get(), new File(out, "screen.png"));
            System.out.println("start: showing " + current.get().getClass().getName() + ", screen in target/start/screen.png");
        } finally {
            try (PrintWriter log = new PrintWriter(new File(out, "start.log"), "UTF-8")) {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    log.println(item.type + " " + item.tag + ": " + item.msg);
                    if (item.throwable != null) {
                        item.throwable.printStackTrace(log);
                    }
                }
            }
        }
    }

    /**
     * A session for the phone, as the server stand-in gives one: a code login (which registers a new
     * phone) with the code it sent, and the sex and birthday the set-sex screen sends (its default date), so the
     * start goes past that screen.
     */
    static String signIn(String phone) throws Exception {
        String token = RoomsBackend.login(backend, phone);
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", token,
                "gender=1&birthday=" + new GregorianCalendar(2000, 0, 1).getTimeInMillis());
        return token;
    }


    /** The launcher's intent, or that of the named activity. */
    static Intent firstIntent(Application app, String name) {
        if (!name.isEmpty()) {
            ComponentName component = name.contains("/")
                    ? ComponentName.unflattenFromString(name)
                    : new ComponentName(app.getPackageName(), name);
            return new Intent(Intent.ACTION_MAIN).setComponent(component);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        return launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Draws the activity's window, and over it its topmost dialog, into a PNG. */
    static void saveScreen(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogDecor.getWidth()) / 2f, (height - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        // Where a view left nothing (a video view with no frame clears its area), the screen shows black.
        canvas.drawColor(Color.BLACK, android.graphics.PorterDuff.Mode.DST_OVER);
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
