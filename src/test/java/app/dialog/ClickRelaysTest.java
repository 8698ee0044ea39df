package app.dialog;

import static org.junit.Assert.assertEquals;


import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickRelaysTest {

    @Test
    public void theRelaysReachTheHandlersTheirDialogRegisters() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        CommonWhiteDialog dialog = new CommonWhiteDialog(host);
        List<String> events = new ArrayList<>();
        dialog.listener = new CommonWhiteDialog.WhiteListener() {
            @Override public void onConfirm(CommonWhiteDialog d) { events.add("confirm"); }
            @Override public void onCancel(CommonWhiteDialog d) { events.add("cancel"); }
        };
        dialog.show();

        new CommonWhiteDialogConfirmClick(dialog).onClick(dialog.confirmButton);
        new CommonWhiteDialogCancelClick(dialog).onClick(dialog.cancelButton);

        assertEquals(List.of("confirm", "cancel"), events);
    }
}
