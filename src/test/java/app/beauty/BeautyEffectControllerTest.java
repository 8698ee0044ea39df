package app.beauty;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.assets.AssetConfig;
import app.model.Ratio;
import inputtype.InputType;

@RunWith(RobolectricTestRunner.class)
public class BeautyEffectControllerTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void faceBeautyValueIsAppliedAndRestoredWhenThePanelOpensAgain() {
        BeautyEffectController controller = new BeautyEffectController();
        controller.setValue("color_level", 0.7);
        controller.loadCurrentEffect();
        assertEquals(0.7, InputType.get().runtime().params(AssetConfig.faceBeautyBundlePath).get("color_level"));

        BeautyEffectController reopened = new BeautyEffectController();
        assertEquals(0.7, reopened.getValue3("color_level"), 0);
        assertEquals(0, reopened.getValue3("no_such_key"), 0);
    }

    @Test
    public void aValueChangedAfterOpeningIsNotRevertedWhenTheParamsAreApplied() {
        new BeautyEffectController().setValue("color_level", 0.7);
        BeautyEffectController reopened = new BeautyEffectController();
        reopened.setValue("color_level", 0.3);
        reopened.initParams();
        reopened.loadCurrentEffect();
        assertEquals(0.3, InputType.get().runtime().params(AssetConfig.faceBeautyBundlePath).get("color_level"));
    }

    @Test
    public void theFaceShapeSliderSetsTheFaceShapeLevelAndLeavesSharpen() {
        BeautyEffectController controller = new BeautyEffectController();
        controller.setValue("face_shape_level", 0.6);
        controller.loadCurrentEffect();
        assertEquals(0.6, InputType.get().runtime().params(AssetConfig.faceBeautyBundlePath).get("face_shape_level"));
        assertEquals(0.0, InputType.get().runtime().params(AssetConfig.faceBeautyBundlePath).get("sharpen"));
        assertEquals(0.0, controller.filterSettings.getSharpen(), 0);
    }

    @Test
    public void chosenFilterAndItsStrengthAreRemembered() {
        new BeautyEffectController().add("fennen1", 0.55, 0);

        BeautyEffectController reopened = new BeautyEffectController();
        ArrayList<Ratio> filters = reopened.getEntries();
        assertEquals("fennen1", filters.get(reopened.getCount()).getLabel());
        assertEquals(0.55, filters.get(reopened.getCount()).getWeight(), 0);
    }

    @Test
    public void skinSegmentationSwitchIsStoredAsABoolean() {
        BeautyEffectController controller = new BeautyEffectController();
        controller.setIndex("enable_skinseg", 1);
        assertEquals(1, controller.indexOf("enable_skinseg"));
        controller.setIndex("enable_skinseg", 2);
        assertEquals(0, controller.indexOf("enable_skinseg"));
    }
}
