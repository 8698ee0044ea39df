package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testenv.Tap;

/** The home header: its rank entries open the rank list on the wealth or charm page; its task bar closes. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderTest {
    private Activity activity;
    private View root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.app_fragment_greet_home, null);
        activity.setContentView(root);
        new HomeHeader(root.findViewById(R.id.ll_home_header));
    }

    private Intent clickAndGetStarted(int id) {
        Tap.on(root.findViewById(id));
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rankEntriesOpenTheRankListOnTheirPage() {
        String typeExtra = "com.evdarex.sliao.ui.home.rankList.RankListActivity.type";
        Intent wealth = clickAndGetStarted(R.id.tv_home_rank);
        assertEquals("com.evdarex.sliao.ui.home.rankList.RankListActivity", wealth.getComponent().getClassName());
        assertEquals(0, wealth.getIntExtra(typeExtra, -1));

        Intent charm = clickAndGetStarted(R.id.tv_home_member_rank);
        assertEquals(1, charm.getIntExtra(typeExtra, -1));
    }

    @Test
    public void closingTheTaskBarHidesIt() {
        Tap.on(root.findViewById(R.id.tv_bottom_task_close));
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottom_task).getVisibility());
    }
}
