package app.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.FilterConfig;
import app.model.Label;
import inputtype.InputType;
import runtime.EffectRuntime;

@RunWith(RobolectricTestRunner.class)
public class BeautyModeControllerTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aChosenFilterAndItsStrengthReachTheRenderer() {
        FilterSelector filters = new BeautyModeController(-1).filterController;
        filters.add(FilterConfig.getItems().get(3));
        filters.setRate(0.4);
        EffectRuntime runtime = InputType.get().runtime();
        assertEquals("fennen1", runtime.params(FilterConfig.filterBundle).get("filter_name"));
        assertEquals(0.4, runtime.params(FilterConfig.filterBundle).get("filter_level"));
    }

    @Test
    public void oneStickerShowsAtATimeAndAnEmptyLabelClearsIt() {
        StickerSelector stickers = new StickerSelector(1);
        stickers.applySelected();
        String first = stickers.getLabels().get(1).getText();
        stickers.add(stickers.getLabels().get(2));
        EffectRuntime runtime = InputType.get().runtime();
        assertFalse(runtime.isLoaded(first));
        assertTrue(runtime.isLoaded(stickers.getLabels().get(2).getText()));

        stickers.add(new Label(9, " "));
        assertFalse(runtime.isLoaded(stickers.getLabels().get(2).getText()));
    }
}
