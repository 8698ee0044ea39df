package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.QuickWordsManager;
import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.cache2.UserSettingStore;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.download2.DownloadManager;
import app.http.NetworkManager;
import downloadapi.DownloadApi;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;
import testenv.Shown;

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

    private LocalBackend backend;
    private List<String> errors;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
        errors = Shown.errors();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("uikit");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        SessionState.getInstance().setUser(null);
        backend.stop();
    }

    @Test
    public void showsOwnThenSuggestedWordsDeletesOnlyOwnOnesAndHandsTheTappedWordToTheChat() throws Exception {
        RoomsBackend.signIn(RoomsBackend.login(backend, "13800000081"));
        // The server config names the quick-words file; the app downloads it as it does on start.
        DataBean data = new DataBean();
        data.setImQuickWords(backend.getBaseUrl() + "/config/quick_words.json");
        ServerConfigBean config = new ServerConfigBean();
        config.setData(data);
        ServerConfigStore.getInstance().setConfig(config);
        Await.until(() -> QuickWordsManager.getBus().hasWords(false));
        UserSettingStore.getInstance().loadSettings(SessionState.getInstance().getUser().getUserId());
        UserSettingStore.getInstance().addQuickWord("See you at eight");
        Chat chat = Robolectric.buildActivity(Chat.class).setup().get();

        UserOftenWordDialog dialog = UserOftenWordDialog.newInstance();
        dialog.showNow(chat.getSupportFragmentManager(), "user_quick_word");
        Await.until(() -> dialog.recyclerView.getChildCount() == 4);

        assertEquals("See you at eight", dialog.wordAdapter.getItem(0).getTitle());
        assertTrue(dialog.wordAdapter.getItem(0).getEnabled());
        assertFalse(dialog.wordAdapter.getItem(1).getEnabled());

        row(dialog, 1, R.id.tv_delete);
        assertEquals(4, dialog.wordAdapter.getData().size());
        row(dialog, 0, R.id.tv_delete);
        assertEquals(3, dialog.wordAdapter.getData().size());
        assertTrue(UserSettingStore.getInstance().getQuickWords().isEmpty());

        String suggested = dialog.wordAdapter.getItem(0).getTitle();
        row(dialog, 0, R.id.cl_content);

        assertEquals(List.of(suggested), chat.words);
        assertFalse(dialog.isAdded());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    private static void row(UserOftenWordDialog dialog, int position, int viewId) {
        dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }
}
