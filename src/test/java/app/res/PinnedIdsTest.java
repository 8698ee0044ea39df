package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The literal ids the code holds name the packaged resources (pinned by res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void literalIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("str_cancel", context.getResources().getResourceEntryName(StringIds.strCancel));
        assertEquals("close", context.getResources().getResourceEntryName(app.res.ids2.StringIds.close));
        assertEquals("id", context.getResources().getResourceTypeName(ViewIds.idTitle));
        assertEquals("layout", context.getResources().getResourceTypeName(LayoutIds.layoutMain));
    }
}
