package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The profile's pick-one sheet: it lists one kind of dictionary entry, marks the current one, and saves the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class RadioListDialogTest {
    /** Stands where the edit-information screen does: it hears the entry saved. */
    public static class Host extends AppCompatActivity implements RadioListDialog.OnSelectListener {
        public final List<String> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onSelected(int type, String name) { selected.add(type + " " + name); }
    }

    @Rule public final AppWithServer env = new AppWithServer("uikit");

    @After
    public void tearDown() {
        SessionState.getInstance().setUser(null);
    }

    @Test
    public void listsTheHeightsWithTheCurrentOneMarkedAndSavesTheOneTapped() throws Exception {
        String token = RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000071"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        RadioListDialog dialog = RadioListDialog.newInstance(0, "170cm");
        dialog.showNow(host.getSupportFragmentManager(), "user_base_info");
        Await.untilDelayed(() -> dialog.adapter.getData().size() == 3 && dialog.listView.getChildCount() == 3);

        assertEquals(List.of("160cm", "170cm", "180cm"), names(dialog));
        assertTrue(dialog.adapter.getItem(1).isSelected());
        assertFalse(dialog.adapter.getItem(0).isSelected());

        Tap.on(dialog.listView.getChildAt(2));
        Await.untilDelayed(() -> !host.selected.isEmpty());

        assertEquals(List.of("0 180cm"), host.selected);
        assertFalse(dialog.isAdded());
        assertEquals("[103]", RoomsBackend.post(env.backend, "/api/user/info/extend", token, "userIds=" + SessionState.getInstance().getUser().getUserId())
                .getJSONObject("data").getJSONArray("users").getJSONObject(0).getJSONObject("extend").getJSONArray("attributes").toString());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    private static List<String> names(RadioListDialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.listView.getChildCount(); i++) {
            View row = dialog.listView.getChildAt(i);
            names.add(((android.widget.TextView) row.findViewById(R.id.btn_context)).getText().toString());
        }
        return names;
    }
}
