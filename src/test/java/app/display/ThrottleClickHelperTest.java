package app.display;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottleClickHelperTest {

    @Test
    public void secondClickWithinTheIntervalIsDropped() {
        int[] clicks = {0};
        ThrottleClickListener listener = new ThrottleClickListener() {
            @Override public int getIntervalMillis() { return 60_000; }
            @Override public void onClick(View view) { ThrottleClickHelper.throttleClick(this, view); }
            @Override public void onThrottleClick(View view) { clicks[0]++; }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(listener);
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        View other = new View(RuntimeEnvironment.getApplication());
        other.setOnClickListener(listener);
        other.performClick();
        assertEquals(2, clicks[0]);
    }
}
