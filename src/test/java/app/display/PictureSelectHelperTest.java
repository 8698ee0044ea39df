package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.TestObserver;

/** Picking photos goes through PictureSelector's own screen, and what it hands back reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectHelperTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void picturesPickedInPictureSelectorComeBackToTheCaller() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        PictureSelectHelper.ResultHolder holder = PictureSelectHelper.registerResultHolder(controller.get());
        FragmentActivity activity = controller.start().resume().get();

        TestObserver<List<LocalMedia>> picked = Single.wrap(PictureSelectHelper.pickImagesActivity(activity, holder, 3)).test();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", opened.intent.getComponent().getClassName());

        List<LocalMedia> chosen = new ArrayList<>();
        LocalMedia photo = new LocalMedia();
        photo.setPath("/sdcard/DCIM/a.jpg");
        chosen.add(photo);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));

        picked.assertValueCount(1);
        assertEquals("/sdcard/DCIM/a.jpg", picked.values().get(0).get(0).getPath());
    }

    @Test
    public void aCancelledOrEmptyPickGivesAnEmptyList() {
        assertTrue(PictureSelectHelper.obtainResults(new ActivityResult(Activity.RESULT_CANCELED, new Intent())).isEmpty());
        assertTrue(PictureSelectHelper.obtainResults(new ActivityResult(Activity.RESULT_OK, null)).isEmpty());
    }
}
