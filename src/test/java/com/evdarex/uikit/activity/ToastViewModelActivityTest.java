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

import java.util.ArrayList;
import java.util.List;

import app.ui.state.MessageViewModel;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;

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

    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
    }

    @Test
    public void anErrorsTextShowsOnceAndIsCleared() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.getViewModel().setError(new Exception("network down"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("network down"), shown);
        assertNull(screen.getViewModel().getMessage().getValue());
    }
}
