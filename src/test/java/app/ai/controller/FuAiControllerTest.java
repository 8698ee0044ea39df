package app.ai.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ai.types.AiType;

@RunWith(RobolectricTestRunner.class)
public class FuAiControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modelLoadsOnceAndAMissingFileIsReportedAs10001() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        BundleSource.INSTANCE.setListener(new BundleSource.Listener() {
            @Override public void onSuccess(int code, String msg) { codes.add(code); }
            @Override public void onError(int code, String msg) { codes.add(code); }
        });
        FuAiController controller = FuAiController.getInstance();

        controller.loadAIModel(new File(folder.getRoot(), "missing.bundle").getPath(), AiType.FUAITYPE_HAIRSEGMENTATION);
        File model = folder.newFile("ai_hair.bundle");
        Files.write(model.toPath(), new byte[]{1, 2, 3});
        controller.loadAIModel(model.getPath(), AiType.FUAITYPE_HAIRSEGMENTATION);
        controller.loadAIModel(model.getPath(), AiType.FUAITYPE_HAIRSEGMENTATION);

        assertEquals(List.of(10001, 201), codes);
        assertTrue(controller.isLoaded(AiType.FUAITYPE_HAIRSEGMENTATION));
    }
}
