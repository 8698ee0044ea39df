package com.evdarex.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ui.state.MessageViewModel;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;

/** A view-model screen shows the message its view model posts (an error's text) once, then clears it. */
@RunWith(RobolectricTestRunner.class)
public class ToastViewModelActivityTest {
    public static class Screen extends ToastViewModelActivity<MessageViewModel> {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public Class<MessageViewModel> getViewModelClass() {
            return MessageViewModel.class;
        }
    }

    private List<String> shown;

    @Before
    public void setUp() {
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
    }

    @Test
    public void anErrorsTextShowsOnceAndIsCleared() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.getViewModel().setError(new Exception("network down"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("network down"), shown);
        assertNull(screen.getViewModel().getMessage().getValue());
    }
}
