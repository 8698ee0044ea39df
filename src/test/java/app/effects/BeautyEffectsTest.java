package app.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bundle.ControlBundle;
import app.effects.body.BodySlimEffect;
import app.effects.makeup.MakeupEffect;
import app.engine.FilterManager;
import inputtype.InputType;

@RunWith(RobolectricTestRunner.class)
public class BeautyEffectsTest {

    @Test
    public void slimmingSetBeforeAndAfterLoadingIsKeptByTheRenderer() {
        BodySlimEffect slim = new BodySlimEffect(new ControlBundle("test/body_slim_a.bundle"));
        slim.setLegSlimStrength(0.6);
        FilterManager.create().setData(slim);
        assertEquals(0.6, InputType.get().runtime().params("test/body_slim_a.bundle").get("LegSlimStrength"));
        assertEquals(0.5, InputType.get().runtime().params("test/body_slim_a.bundle").get("ShoulderSlimStrength"));
        assertEquals(1, InputType.get().runtime().params("test/body_slim_a.bundle").get("clearSlim"));

        slim.setWaistSlimStrength(0.3);
        assertEquals(0.3, InputType.get().runtime().params("test/body_slim_a.bundle").get("WaistSlimStrength"));

        FilterManager.create().setData(new BodySlimEffect(new ControlBundle("test/body_slim_b.bundle")));
        assertNull(InputType.get().runtime().params("test/body_slim_a.bundle"));
    }

    @Test
    public void makeupMachineLevelAndCombinationReachTheMakeupRenderer() {
        MakeupEffect makeup = new MakeupEffect(new ControlBundle("test/makeup.bundle"));
        makeup.setMachineLevel(true);
        makeup.bind();
        assertEquals(1.0, InputType.get().renderer().params("test/makeup.bundle").get("machine_level"));

        ControlBundle combination = new ControlBundle("makeup/naicha.bundle");
        makeup.updateCombination(combination);
        assertEquals(combination, InputType.get().renderer().params("test/makeup.bundle").get("Combination"));
    }
}
