package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lsx.siyu.R;

import java.util.ArrayList;
import java.util.List;

/** A host that records what the dialogs report to it. */
public class DialogHostActivity extends AppCompatActivity implements ChoiceDialog.ChoiceDialogListener,
        ConfirmCancelDialog.ConfirmCancelListener, PhoneOrWeixinDialog.PhoneOrWeixinListener {
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override public void onChoice(ChoiceDialog dialog, int choice) { events.add("choice " + choice); }
    @Override public void onConfirm(ConfirmCancelDialog dialog) { events.add("confirm"); }
    @Override public void onCancel2(ConfirmCancelDialog dialog) { events.add("cancel"); }
    @Override public void onChoiceSelected(boolean isWechat) { events.add("wechat " + isWechat); }
}
