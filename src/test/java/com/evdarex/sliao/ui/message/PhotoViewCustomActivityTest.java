package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.chat.GreetingImageData;
import app.chat.GreetingImageProvider;

/** A greeting picture tapped in a chat opens the chat's picture viewer on it, without the page indicator. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewCustomActivityTest {

    @Test
    public void aTappedGreetingPictureOpensInTheViewer() {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        View picture = new View(chat);
        GreetingImageProvider.handleImageClick(GreetingImageProvider.getInstance(), new GreetingImageData("https://img.test/hi.jpg", 300, 400), picture);

        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewCustomActivity.class.getName(), intent.getComponent().getClassName());
        PhotoViewCustomActivity viewer = Robolectric.buildActivity(PhotoViewCustomActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewer.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(com.previewlibrary.R.id.ltAddDot).getVisibility());
    }
}
