package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.PermissionConstants;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** A user creates a family from the family home with a name and a portrait from the album, owns it and is taken to its chat; the family home then shows it as the user's own. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("family-create");
    private String token;

    @Test
    public void aFamilyIsCreatedWithItsNameAndPortraitAndItsChatOpens() throws Exception {
        CreateFamilyActivity screen = openFromTheFamilyHome("13800000361");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lions.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFFE0A030);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        org.junit.Assert.assertNotNull("the avatar to pick shows no picture", screen.avatarView.getDrawable()); // a camera until a picture is picked
        Tap.on(screen.avatarView);
        Await.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = next(screen);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        Await.until(() -> screen.portrait != null);
        screen.nameInput.setText("Lions");
        Tap.on(screen.confirmButton);

        Await.untilDelayed(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = next(screen).intent;
        assertEquals(FamilyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Lions", chat.getStringExtra(FamilyChatActivity.class.getName() + ".family_name"));
        long familyId = chat.getLongExtra(FamilyChatActivity.class.getName() + ".family_id", 0);
        JSONObject family = RoomsBackend.post(env.backend, "/api/family/detail", token, "familyId=" + familyId).getJSONObject("data");
        assertEquals(RoomsBackend.userId(env.backend, token), family.getLongValue("ownerId"));
        assertEquals(0, family.getJSONObject("selfInfo").getIntValue("role"));
        assertEquals(photo.length(), env.backend.getUploaded(family.getString("portrait")).length);
        assertTrue(screen.isFinishing());

        // started again (its start loads the user's family and the level config), the family home shows the owner's own family
        Await.result(SelfRepository.getInstance().getFamilyIdFromServer());
        Await.result(UserListBuilder.initInstance().fetchLevelConfig());
        HomeFamilyActivityTest.showingOwnFamily("Lions(1)");
    }

    @Test
    public void aFamilyWithoutANameIsNotCreated() throws Exception {
        CreateFamilyActivity screen = openFromTheFamilyHome("13800000362");

        Tap.on(screen.confirmButton);

        assertEquals(List.of(screen.getString(R.string.app_family_create_name_empty)), env.shown);
        assertEquals(0, RoomsBackend.post(env.backend, "/api/family/list", token, "pageNo=1&pageSize=20")
                .getJSONObject("data").getJSONArray("families").size());
    }

    /** Signs in a user whose charm level lets it create a family (gifts from another user raised it) and taps the family home's create entry. */
    private CreateFamilyActivity openFromTheFamilyHome(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.getPermissions("STORAGE"));
        token = RoomsBackend.login(env.backend, phone);
        String fan = RoomsBackend.login(env.backend, "13800000369");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, fan), 2500);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", fan, "userId=" + RoomsBackend.userId(env.backend, token) + "&giftId=3&num=25");
        RoomsBackend.signIn(token);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openHomeFamily(from);
        HomeFamilyActivity home = Robolectric.buildActivity(HomeFamilyActivity.class, next(from).intent).setup().get();
        Tap.on(home.createFamilyText);
        return Robolectric.buildActivity(CreateFamilyActivity.class, next(home).intent).setup().get();
    }

    /** The next screen started (Robolectric lists each start twice, among all starts and among those for a result). */
    private static ShadowActivity.IntentForResult next(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }
}
