package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.QuickWordsManager;
import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.cache2.UserSettingStore;
import app.download2.DownloadManager;
import downloadapi.DownloadApi;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The chat's quick-word sheet: the user's own words, then suggested ones; a word tapped goes to the chat, and only an own word deletes. */
@RunWith(RobolectricTestRunner.class)
public class UserOftenWordDialogTest {
    /** Stands where the private chat does: it takes the word picked. */
    public static class Chat extends AppCompatActivity implements UserOftenWordDialog.WordSelectListener {
        public final List<String> words = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onWordSelected(String word) { words.add(word); }
    }

    @Rule public final AppWithServer env = new AppWithServer("uikit");

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setUser(null);
    }

    @Test
    public void showsOwnThenSuggestedWordsDeletesOnlyOwnOnesAndHandsTheTappedWordToTheChat() throws Exception {
        RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000081"));
        // The server config names the quick-words file; the app downloads it as it does on start.
        DataBean data = new DataBean();
        data.setImQuickWords(env.backend.getBaseUrl() + "/config/quick_words.json");
        ServerConfigBean config = new ServerConfigBean();
        config.setData(data);
        ServerConfigStore.getInstance().setConfig(config);
        Await.untilDelayed(() -> QuickWordsManager.getBus().hasWords(false));
        UserSettingStore.getInstance().loadSettings(SessionState.getInstance().getUser().getUserId());
        UserSettingStore.getInstance().addQuickWord("See you at eight");
        Chat chat = Robolectric.buildActivity(Chat.class).setup().get();

        UserOftenWordDialog dialog = UserOftenWordDialog.newInstance();
        dialog.showNow(chat.getSupportFragmentManager(), "user_quick_word");
        Await.untilDelayed(() -> dialog.recyclerView.getChildCount() == 4);

        assertEquals("See you at eight", dialog.wordAdapter.getItem(0).getTitle());
        assertTrue(dialog.wordAdapter.getItem(0).getEnabled());
        assertFalse(dialog.wordAdapter.getItem(1).getEnabled());

        // A suggested word's row doesn't slide open: its delete stays out of reach.
        swipeLeft(dialog, 1);
        assertFalse(dialog.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).getGlobalVisibleRect(new Rect()));
        assertEquals(4, dialog.wordAdapter.getData().size());
        swipeLeft(dialog, 0);
        row(dialog, 0, R.id.tv_delete);
        assertEquals(3, dialog.wordAdapter.getData().size());
        assertTrue(UserSettingStore.getInstance().getQuickWords().isEmpty());

        String suggested = dialog.wordAdapter.getItem(0).getTitle();
        row(dialog, 0, R.id.cl_content);

        assertEquals(List.of(suggested), chat.words);
        assertFalse(dialog.isAdded());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    /** Slides the row to the left as a finger does, to bring out its delete; the finger leaves the row upwards, so no tap. */
    private static void swipeLeft(UserOftenWordDialog dialog, int position) {
        View item = dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        float y = item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.getWidth() - 10, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, item.getWidth() / 2f, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 10, -item.getHeight(), 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, -item.getHeight(), 0));
        ShadowLooper.idleMainLooper();
    }

    private static void row(UserOftenWordDialog dialog, int position, int viewId) {
        Tap.on(dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
        ShadowLooper.idleMainLooper();
    }
}
