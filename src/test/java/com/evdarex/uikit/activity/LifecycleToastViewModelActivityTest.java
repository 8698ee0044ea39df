package com.evdarex.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ui.OnRefreshLoadMoreListener;
import testenv.Shown;

/** A view-model screen: its view model follows the screen's lifecycle, and a toast it posts shows once. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleToastViewModelActivityTest {
    public static class Screen extends LifecycleToastViewModelActivity<LifecycleToastViewModel> {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public Class<LifecycleToastViewModel> getViewModelClass() {
            return LifecycleToastViewModel.class;
        }
    }

    private List<String> shown;

    @Before
    public void setUp() {
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
    }

    @Test
    public void theViewModelFollowsTheScreenAndItsToastShowsOnce() throws Exception {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        LifecycleToastViewModel viewModel = controller.get().getViewModel();
        assertEquals(Lifecycle.State.RESUMED, viewModel.lifecycleState);

        viewModel.showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("saved"), shown);
        assertNull(viewModel.getToastMessage().getValue());

        controller.pause();
        assertEquals(Lifecycle.State.STARTED, viewModel.lifecycleState);
    }
}
