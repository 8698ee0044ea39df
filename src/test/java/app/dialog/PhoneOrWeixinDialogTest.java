package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.SearchCondition;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** The user filter's sex row opens the two-choice sheet on the current sex; the one tapped becomes the filter's. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOrWeixinDialogTest {

    @Test
    public void theSexRowOpensTheSheetAndTheSexTappedIsTheFilters() {
        Utils.init(RuntimeEnvironment.getApplication());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        // As the greeting home opens it, with its filter (men).
        SearchCondition men = new SearchCondition();
        men.setSortType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomUserScreenActivity.class)
                .putExtras(RoomUserScreenActivity.buildArguments(men));
        RoomUserScreenActivity screen = Robolectric.buildActivity(RoomUserScreenActivity.class, intent).setup().get();

        Tap.on(screen.genderLayout);
        PhoneOrWeixinDialog sheet = (PhoneOrWeixinDialog) screen.getSupportFragmentManager().findFragmentByTag(RoomUserScreenActivity.KEY_PHONE_WECHAT);
        assertEquals(screen.getString(R.string.app_common_male), sheet.phoneButton.getText().toString());
        assertEquals(screen.getString(R.string.app_common_female), sheet.weixinButton.getText().toString());
        assertTrue(sheet.phoneButton.isSelected());
        Tap.on(sheet.weixinButton);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.app_common_female), screen.genderText.getText().toString());

        // Opened again, the sheet starts on the sex now shown.
        Tap.on(screen.genderLayout);
        sheet = (PhoneOrWeixinDialog) screen.getSupportFragmentManager().findFragmentByTag(RoomUserScreenActivity.KEY_PHONE_WECHAT);
        assertTrue(sheet.weixinButton.isSelected());
        Tap.on(sheet.cancelView);
        ShadowLooper.idleMainLooper();

        Tap.on(screen.confirmButton);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SearchCondition filter = shadowOf(screen).getResultIntent().getParcelableExtra(RoomUserScreenActivity.EXTRA_USER_SCREEN);
        assertEquals(0, filter.getSortType());
    }
}
