package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void aPositiveButtonAloneShowsAndItsClickRunsTheListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = {false};
        DialogBuilder builder = new DialogBuilder(activity).build()
                .setMessage("Sure?")
                .setPositiveButton("OK", v -> clicked[0] = true);
        builder.show();

        assertTrue(builder.dialog.isShowing());
        assertEquals(View.VISIBLE, builder.messageView.getVisibility());
        assertEquals(View.GONE, builder.negativeButton.getVisibility());
        // The icon shows only with both buttons.
        assertEquals(View.GONE, builder.iconView.getVisibility());

        Tap.on(builder.positiveButton);

        assertTrue(clicked[0]);
        assertFalse(builder.dialog.isShowing());
    }
}
