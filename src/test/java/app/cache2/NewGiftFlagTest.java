package app.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.event.NewGiftEvent;

@RunWith(RobolectricTestRunner.class)
public class NewGiftFlagTest {

    public static class Listener {
        final List<NewGiftEvent> events = new ArrayList<>();

        @Subscribe
        public void onIsNewGiftChanged(NewGiftEvent event) {
            events.add(event);
        }
    }

    @Test
    public void turningTheFlagOnPostsOnceAndIsKeptInTheStore() {
        AppInfoHolder holder = new AppInfoHolder();
        Listener listener = new Listener();
        holder.getBus().register(listener);

        holder.setFlagThree(true);
        holder.setFlagThree(true);

        assertEquals(1, listener.events.size());
        assertTrue(listener.events.get(0).isNew);
        assertTrue(new AppInfoHolder().isFlagThree());
    }

    @Test
    public void aRepeatedNameIsKeptOnce() {
        AppInfoHolder holder = new AppInfoHolder();
        holder.addName("msg-1");
        holder.addName("msg-1");

        assertEquals(1, new AppInfoHolder().info.getNames().size());
    }
}
