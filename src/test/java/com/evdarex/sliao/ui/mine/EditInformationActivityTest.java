package com.evdarex.sliao.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.File;
import java.io.FileOutputStream;
import testenv.Allow;
import testenv.Gallery;
import testenv.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** The profile editor opened from the mine tab: a birthday and a hometown city picked are saved and shown; a nickname and tags saved in their editors show on return. */
@RunWith(RobolectricTestRunner.class)
public class EditInformationActivityTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("editinfo");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aPickedBirthdayAndCityAreSavedAndShown() throws Exception {
        String token = RoomsBackend.login(backend, "13800000331");
        long selfId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openEditInformation(from);
        EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // no voice recorded: no player (play, progress, re-record) shows; the gender sheet's rows are not on this screen
        waitFor(() -> screen.voiceUser != null);
        org.junit.Assert.assertFalse(screen.playButton.isShown() || screen.resetRecordButton.isShown() || screen.progressSeekBar.isShown());
        org.junit.Assert.assertNull(screen.findViewById(R.id.ll_cancel));

        Tap.on(screen.birthdayLayout);
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(dates).getView()).updateDate(1995, Calendar.MAY, 20);
        Tap.on(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen.birthdayText.getText().toString().contains("1995"));

        Thread.sleep(1100); // rows take one tap a second
        Tap.on(screen.hometownLayout);
        screen.hometownPicker.wheels[0].setValue(3);
        screen.hometownPicker.wheels[1].setValue(0);
        Tap.on(screen.hometownPicker.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen.selectedCity != null);
        String city = screen.selectedCity;
        waitFor(() -> screen.hometownText.getText().toString().contains(city));
        assertTrue(RoomsBackend.post(backend, "/api/user/info/extend", token, "userIds=" + selfId).getJSONObject("data")
                .getJSONArray("users").getJSONObject(0).getJSONObject("extend").getString("hometown").contains(city));
        assertTrue(RoomsBackend.post(backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").containsKey("birthday"));
    }

    @Test
    public void aPortraitPickedFromTheAlbumIsUploadedAndBecomesTheUsersPortrait() throws Exception {
        EditInformationActivity screen = open("13800000371").get();
        Allow.everyDeclared();
        File photo = new File(screen.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            face.eraseColor(Color.RED);
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = SelfRepository.getInstance().getSelfUser().getPortrait();

        Gallery.pickerNotJustOpened();
        Tap.on(screen.findViewById(R.id.iv_portrait));
        testenv.Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // the album
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(screen);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));

        waitFor(() -> screen.portraitView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.portraitView.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
        waitFor(() -> !java.util.Objects.equals(before, SelfRepository.getInstance().getSelfUser().getPortrait()));
        assertEquals(photo.length(), backend.getUploaded(SelfRepository.getInstance().getSelfUser().getPortrait()).length);
        assertTrue(shown.toString(), shown.isEmpty());
    }

    @Test
    public void aNicknameSavedInItsEditorIsShownOnReturn() throws Exception {
        ActivityController<EditInformationActivity> controller = open("13800000361");
        EditInformationActivity screen = controller.get();
        waitFor(() -> screen.nicknameText.getText().toString().startsWith("u"));

        Tap.on(screen.nicknameLayout);
        ModifyCommonActivity editor = Robolectric.buildActivity(ModifyCommonActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(screen.nicknameText.getText().toString(), editor.editText.getText().toString());
        editor.editText.setText("Nina");
        Tap.on(editor.actionBar.getHeaderMenuText());
        waitFor(editor::isFinishing);
        controller.pause().resume();
        waitFor(() -> screen.nicknameText.getText().toString().equals("Nina"));
        Tap.readable(screen.nicknameText);
    }

    @Test
    public void tagsSavedInTheirEditorAreShownOnReturn() throws Exception {
        ActivityController<EditInformationActivity> controller = open("13800000371");
        EditInformationActivity screen = controller.get();
        waitFor(() -> screen.nicknameText.getText().length() > 0);
        assertEquals(0, screen.tagAdapter.getData().size());

        Tap.on(screen.findViewById(R.id.ll_personality_sign));
        ModifyUserSignActivity editor = Robolectric.buildActivity(ModifyUserSignActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> editor.signAdapter.getData().size() > 0);
        String picked = editor.signAdapter.getData().get(0).getName();
        editor.signAdapter.getOnItemClickListener().onItemClick(editor.signAdapter, editor.signRecycler, 0);
        Tap.on(editor.myPartyView);
        waitFor(editor::isFinishing);
        controller.pause().resume();
        waitFor(() -> screen.tagAdapter.getData().size() == 1);
        assertEquals(picked, screen.tagAdapter.getData().get(0).getFirst());
        // and reads in its colour on the screen
        ShadowLooper.idleMainLooper();
        Tap.readable((android.widget.TextView) screen.tagAdapter.getViewByPosition(0, R.id.tv_user_sign));
    }

    @Test
    public void aVoiceSignOfEightSecondsRecordedFromTheEditorReadsItsLength() throws Exception {
        ActivityController<EditInformationActivity> controller = open("13800000381");
        EditInformationActivity screen = controller.get();
        waitFor(() -> screen.voiceUser != null);
        Allow.everyDeclared();
        locator.ServiceLocator.register(app.upload.FileUploader.class, app.upload2.UploadService.getInstance());
        Tap.on(screen.findViewById(R.id.cl_voice_identify));
        VoiceIdentifyActivity identify = Robolectric.buildActivity(VoiceIdentifyActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> identify.voiceText.getText().length() > 0);
        Tap.on(identify.recordButton);
        ShadowLooper.idleMainLooper(8500, TimeUnit.MILLISECONDS); // 8 s of recording (the timer's tick at each whole second counts it)
        Tap.on(identify.recordButton);
        waitFor(() -> !identify.recording && shadowOf(identify).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(identify.audioPath),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(8000, 0));
        VoiceSubmitActivity submit = Robolectric.buildActivity(VoiceSubmitActivity.class, shadowOf(identify).getNextStartedActivityForResult().intent).setup().get();
        Tap.on(submit.findViewById(R.id.ll_record_submit));
        waitFor(submit::isFinishing);

        controller.pause().resume(); // back on the editor
        waitFor(() -> "8s".contentEquals(screen.voiceIdentifyText.getText()));
        Tap.readable(screen.voiceIdentifyText);
    }

    @Test
    public void aWomanNotVerifiedIsAskedToVerifyAtHerFirstTapOnTheVideo() throws Exception {
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000385")), 0);
        EditInformationActivity screen = open("13800000385").get();
        waitFor(() -> screen.videoBean != null);
        Tap.on(screen.personalityVideoLayout);
        assertTrue(testenv.Shown.showing(com.evdarex.sliao.ui.widget.CommonWhiteDialog.class) != null);
    }

    @Test
    public void aSexPickedFromTheGenderRowIsSavedAndShown() throws Exception {
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000391")), 1);
        EditInformationActivity screen = open("13800000391").get();
        waitFor(() -> screen.genderText.getText().toString().equals(screen.getString(R.string.app_common_male)));
        Tap.on(screen.findViewById(R.id.ll_gender));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_female));
        waitFor(() -> screen.genderText.getText().toString().equals(screen.getString(R.string.app_common_female)));
        assertEquals(0, RoomsBackend.post(backend, "/api/user/mine/userInfo", SessionState.getInstance().getToken(), "").getJSONObject("data").getIntValue("gender"));
    }

    /** Signs the phone in, loads the self user as the app does, and opens the profile editor as the mine tab does. */
    private ActivityController<EditInformationActivity> open(String phone) throws Exception {
        String token = RoomsBackend.login(backend, phone);
        long selfId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfInfo() != null && SelfRepository.getInstance().getSelfUser() != null
                && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openEditInformation(from);
        return Robolectric.buildActivity(EditInformationActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) { // as long as testenv.Await waits (3 s was too short on a busy machine)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
