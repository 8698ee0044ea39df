package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.beans.GiftRating;
import app.cache2.ApiConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dialog.DialogHostActivity;
import locator.ServiceLocator;
import testenv.Tap;

/** The gift detail: a certified woman sees the discounted price; your own gift's confirm closes it. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailDialogTest {
    private DialogHostActivity host;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean hall =
                new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean();
        hall.setGiftFemaleDiscount(0.8f);
        PelteLorConfigHolder.getInstance().setConfig(hall);
        com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean base =
                new com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean();
        base.setIntimacyRatio(2);
        ApiConfigHolder.getInstance().setConfig(base);
        TUser self = new TUser();
        self.setGender(0);
        self.setIsCertified(true);
        self.setIsRealPerson(true);
        SessionState.getInstance().setUser(self);
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setUser(null);
        PelteLorConfigHolder.getInstance().setConfig(null);
        ApiConfigHolder.getInstance().setConfig(null);
    }

    @Test
    public void femalePriceShowsTheDiscountAndOwnGiftConfirmCloses() {
        GiftDetailDialog withFemalePrice = show(8.0, "a");
        assertEquals(View.VISIBLE, withFemalePrice.discountView.getVisibility());
        assertEquals(host.getString(R.string.app_common_confirm), withFemalePrice.confirmText.getText().toString());
        Tap.on(withFemalePrice.confirmLayout);
        ShadowLooper.idleMainLooper();
        assertFalse(withFemalePrice.isAdded());

        GiftDetailDialog regular = show(null, "b");
        assertEquals(View.GONE, regular.discountView.getVisibility());
        assertTrue(regular.isAdded());
    }

    @Test
    public void beforeTheHallConfigLoadsACertifiedWomanSeesTheRegularPrice() {
        PelteLorConfigHolder.getInstance().setConfig(null);
        GiftDetailDialog dialog = show(8.0, "c");
        assertEquals(View.GONE, dialog.discountView.getVisibility());
        assertTrue(dialog.isAdded());
    }

    private GiftDetailDialog show(Double femalePrice, String tag) {
        GiftBean bean = new GiftBean();
        bean.setGiftId(3);
        bean.setName("Rose");
        GiftRating gift = new GiftRating();
        gift.setGift(bean);
        gift.setRate(10);
        gift.setScore(femalePrice);
        GiftDetailDialog dialog = GiftDetailDialog.newInstance(0, 2, gift, 5, true, false);
        dialog.showNow(host.getSupportFragmentManager(), tag);
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
