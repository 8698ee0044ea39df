package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.ErrorHandler;
import app.cache2.ApiConfigHolder;
import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.mine.share.ShareQrDialog;
import app.peltelor.repository.AppConfigLoader;
import app.ui.listener.ShareStatsFragment;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import testenv.Await;
import server.RoomsBackend;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.MineTab;
import testenv.Tap;

/** Share from the mine page: the share screen shows the user's invitation code, its rule opens, a user with no inviter can open the bind dialog, and the invite image opens the QR dialog with the code, whose QR code reads the user's share link (the one its Link copies), another user's theirs; its Save puts the poster in the gallery, with that QR code. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real pictures: the QR code scaled to its view, the poster Save draws
public class UserShareActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("share");

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        // The configs the app loads at start
        ApiConfigHolder.getInstance().setConfig(new ConfigBean());
        ServerConfigBean server = new ServerConfigBean();
        server.setData(new DataBean());
        server.getData().setApiServer(env.backend.getBaseUrl());
        ServerConfigStore.getInstance().setConfig(server);
    }

    @Test
    public void theShareScreenShowsTheInvitationCodeItsRuleAndTheQrDialog() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000051");
        String code = Long.toString(RoomsBackend.post(env.backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getLongValue("userId"), 36).toUpperCase();
        SessionState.getInstance().setToken(token);
        RoomsBackend.post(env.backend, "/api/user/invitation/bind", RoomsBackend.login(env.backend, "13800000052"), "code=" + code);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserShare(mine);
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> ("\u201c" + code + "\u201d").equals(screen.invitationCodeText.getText().toString()));
        assertEquals(3, screen.tabFragments.size());
        // the records tab, from the tab bar: its header's total reads
        Tap.on(((CustomTabLayout) screen.findViewById(R.id.tablayout)).recyclerView.getChildAt(1));
        ShareStatsFragment records = (ShareStatsFragment) screen.tabFragments.get(1);
        Await.until(() -> records.totalNumText.getText().toString().endsWith(screen.getString(R.string.app_activity_user_share_unit)));
        Tap.readable(records.totalNumText);
        // the invitee's row fits the list, its name reads
        Await.until(() -> records.recordAdapter.getData().size() == 1);
        android.view.View row = records.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(row.getHeight() + " px row in a " + records.recyclerView.getHeight() + " px list", row.getHeight() < records.recyclerView.getHeight());
        Tap.readable(row.findViewById(R.id.tv_user_name));

        Tap.on(screen.ruleText);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_RULER_KEY) != null);

        Tap.on(screen.inviteFriendsImage);
        ShadowLooper.idleMainLooper();
        ShareQrDialog share = (ShareQrDialog) screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_KEY);
        Await.until(() -> ("\u9080\u8bf7\u7801:" + code).equals(share.codeView.getText().toString()));
    }

    @Test
    public void aUserWithNoInviterCanOpenTheBindDialog() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000056"));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserShare(mine);
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.invitationCodeText.getText().length() > 0); // the reply that says it needs to bind

        Tap.on(screen.bindParentText);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("BindCodeDialogA") instanceof app.dialog.BindCodeDialog);
    }

    @Test
    public void theShareDialogsQrCodeReadsTheUsersShareLink() throws Exception {
        // the server config, as the app loads it at start
        ((AppSettings) ServiceLocator.get(AppConfig.class)).getLocalConfig().setServerConfigUrl(env.backend.getBaseUrl() + "/config/server.json");
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchServerConfig(ServiceLocator.get(AppConfig.class))));
        String[] links = new String[2];
        for (int i = 0; i < 2; i++) {
            String token = RoomsBackend.login(env.backend, "1380000005" + (3 + i));
            RoomsBackend.setCertified(env.backend, RoomsBackend.userId(env.backend, token));
            SessionState.getInstance().setToken(token);
            Activity main = MineTab.open();
            Tap.on(main.findViewById(R.id.ll_share_app));
            UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Tap.on(screen.inviteFriendsImage);
            ShareQrDialog share = (ShareQrDialog) screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_KEY);
            String[] read = {null};
            Await.until(() -> (read[0] = qrText(share.qrImageView)) != null);
            Tap.shown(share.qrImageView);
            // the link the dialog copies
            Tap.on(share.linkView);
            Await.until(() -> read[0].equals(String.valueOf(((android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText())));
            links[i] = read[0];
        }
        assertTrue(links[0] + " and " + links[1], !links[0].equals(links[1]));
    }

    @Test
    public void theSharePostersSaveWritesItsPictureWhoseQrCodeReadsTheShareLink() throws Exception {
        ((AppSettings) ServiceLocator.get(AppConfig.class)).getLocalConfig().setServerConfigUrl(env.backend.getBaseUrl() + "/config/server.json");
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchServerConfig(ServiceLocator.get(AppConfig.class))));
        RoomsBackend.postBanner(env.backend, 4, "1"); // the share picture
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000055"));
        Allow.everyDeclared();
        Activity main = MineTab.open();
        Tap.on(main.findViewById(R.id.ll_share_app));
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(screen.inviteFriendsImage);
        ShareQrDialog share = (ShareQrDialog) screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_KEY);
        Await.until(() -> qrText(share.qrImageView) != null && share.shareImageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        testenv.Gallery.install();
        Tap.on(Tap.readable(share.saveView));
        // the picture, the gallery's one entry, where the app writes it (DCIM itself: it holds no Camera or Screenshots folder here)
        java.io.File[] saved = {null};
        String[] read = {null};
        Await.until(() -> {
            try (android.database.Cursor gallery = screen.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null)) {
                saved[0] = gallery.getCount() == 1 && gallery.moveToFirst() ? new java.io.File(gallery.getString(0)) : null;
            }
            return saved[0] != null && (read[0] = qrText(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()))) != null;
        });
        assertTrue(saved[0].getPath(), saved[0].getName().startsWith("Screenshot_") && saved[0].getParentFile().getName().equals(android.os.Environment.DIRECTORY_DCIM));
        Tap.on(share.linkView);
        Await.until(() -> read[0].equals(String.valueOf(((android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText())));
        assertTrue(saved[0].delete());
    }

    /** The text of the QR code the view shows (read with zxing), or null while it shows none. */
    private static String qrText(android.widget.ImageView view) {
        if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return null;
        return qrText(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /**
     * The text of the QR code in the picture (read with zxing), or null while it holds none. zxing's multi reader: its
     * plain QRCodeReader misses a few codes in a thousand (which links depends on the server's port).
     */
    private static String qrText(android.graphics.Bitmap bitmap) {
        if (bitmap == null) return null;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new com.google.zxing.multi.qrcode.QRCodeMultiReader().decodeMultiple(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))))[0].getText();
        } catch (com.google.zxing.ReaderException none) {
            return null;
        }
    }
}
