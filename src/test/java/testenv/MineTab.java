package testenv;

import com.evdarex.sliao.ui.main.MainActivity;
import com.lsx.siyu.R;

import org.robolectric.Robolectric;

import app.peltelor.repository.SelfRepository;

/**
 * The main screen of a signed-in user (a token in the session), with the user's info fetched as the start does before
 * it, and its mine tab tapped.
 */
public final class MineTab {
    private MineTab() {
    }

    public static MainActivity open() throws Exception {
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tap.on(main.findViewById(R.id.tv_tab_mine));
        return main;
    }
}
