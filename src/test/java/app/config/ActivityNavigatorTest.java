package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    @Test
    public void openUserHomeStartsTheUserPageWithTheIdItReads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(activity, 42L);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.user.UserHomeActivity", started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("com.evdarex.sliao.ui.user.UserHomeActivity.userId", 0));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void outsideAnActivityTheScreenGetsATaskOfItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.getInstance().openPrivateChat(app, 7L, true);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(started.getBooleanExtra("com.evdarex.sliao.ui.message.PrivateChatActivity.is_show_send_gift", false));
    }

    @Test
    public void everyScreenItOpensIsDeclaredInTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int screens = 0;
        for (Field field : ActivityNavigator.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            field.setAccessible(true);
            String value = (String) field.get(null);
            if (value.endsWith("Activity")) {
                screens++;
                ComponentName component = new ComponentName(app.getPackageName(), value);
                assertNotNull(value, app.getPackageManager().resolveActivity(new Intent().setComponent(component), 0));
            }
        }
        assertTrue(screens > 80);
    }
}
