package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    private DialogHostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private void click(DialogFragment dialog, int id) {
        Tap.on(dialog.getDialog().findViewById(id));
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choiceDialogMarksTheCurrentChoiceAndReportsTheNewOne() {
        ChoiceDialog dialog = show(ChoiceDialog.newInstance(2, "All", "Phone", "WeChat"));
        assertTrue(dialog.titleTwoButton.isSelected());
        assertEquals("Phone", dialog.titleOneButton.getText().toString());

        click(dialog, R.id.btn_all);

        assertEquals("choice -1", host.events.get(0));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void confirmCancelDialogShowsItsTextsAndTellsTheHostActivity() {
        ConfirmCancelDialog dialog = show(ConfirmCancelDialog.newInstance(true, "Title", "Body", "Yes", "No", null));
        assertEquals("Body", ((TextView) dialog.getDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("No", dialog.cancelButton.getText().toString());

        click(dialog, R.id.btn_confirm);

        assertEquals("confirm", host.events.get(0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void onlineStateDialogReportsTheStateChosen() {
        OnlineStateDialog dialog = OnlineStateDialog.newInstance(1);
        int[] chosen = {0};
        dialog.setListener(new OnlineStateDialog.OnlineStateListener() {
            @Override public void onOnlineSelected(OnlineStateDialog d, int state) { chosen[0] = state; }
            @Override public void onWuraoSelected(OnlineStateDialog d, int state) { chosen[0] = state; }
        });
        show(dialog);

        click(dialog, R.id.ll_wurao);

        assertEquals(2, chosen[0]);
        assertEquals(2, dialog.state);
    }

    @Test
    public void onlineStateDialogsCancelClosesItAndKeepsTheState() {
        OnlineStateDialog dialog = show(OnlineStateDialog.newInstance(1));

        click(dialog, R.id.tv_cancel);

        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(1, dialog.state);
    }

    @Test
    public void phoneOrWeixinDialogTellsTheHostWhichWasPicked() {
        PhoneOrWeixinDialog dialog = show(PhoneOrWeixinDialog.newInstance(true, "Phone", "WeChat"));

        click(dialog, R.id.btn_weixin);

        assertEquals("wechat true", host.events.get(0));
    }

    @Test
    public void inputDialogHandsTheTrimmedTextToItsListener() {
        InputDialog dialog = new InputDialog();
        String[] got = {null};
        dialog.setListener(new InputDialog.InputDialogListener() {
            @Override public void onInputConfirmed(InputDialog d) { got[0] = d.getInputText(); d.dismiss(); }
            @Override public void onInputCancelled(InputDialog d) { d.dismiss(); }
        });
        show(dialog);
        ((TextView) dialog.getDialog().findViewById(R.id.et_code)).setText("  hello ");

        click(dialog, R.id.btn_confirm);

        assertEquals("hello", got[0]);
    }
}
