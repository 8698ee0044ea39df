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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import testenv.Await;
import testenv.Gallery;

/** Picking photos goes through PictureSelector's own screen, and what it hands back reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectHelperTest {

    @Test
    public void picturesPickedInPictureSelectorComeBackToTheCaller() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        PictureSelectHelper.ResultHolder holder = PictureSelectHelper.registerResultHolder(controller.get());
        FragmentActivity activity = controller.start().resume().get();

        Gallery.pickerNotJustOpened();
        TestObserver<List<LocalMedia>> picked = Single.wrap(PictureSelectHelper.pickImagesActivity(activity, holder, 3)).test();
        ShadowActivity.IntentForResult opened = Gallery.pickerOpenedFrom(activity);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", opened.intent.getComponent().getClassName());

        List<LocalMedia> chosen = new ArrayList<>();
        LocalMedia photo = new LocalMedia();
        photo.setPath("/sdcard/DCIM/a.jpg");
        chosen.add(photo);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));

        Await.until(() -> picked.valueCount() == 1);
        assertEquals("/sdcard/DCIM/a.jpg", picked.values().get(0).get(0).getPath());
    }

    @Test
    public void aCancelledOrEmptyPickGivesAnEmptyList() {
        assertTrue(PictureSelectHelper.obtainResults(new ActivityResult(Activity.RESULT_CANCELED, new Intent())).isEmpty());
        assertTrue(PictureSelectHelper.obtainResults(new ActivityResult(Activity.RESULT_OK, null)).isEmpty());
    }
}
