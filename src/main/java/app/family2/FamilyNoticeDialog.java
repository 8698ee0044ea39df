/*
 * Dialog that shows a family notice text and closes on its confirm button. newInstance stores the
 * text under "family_notice", and onViewCreated puts it into tv_context and attaches
 * FamilyNoticeClickListener. A click reaches dismissNotice through the static handleConfirmClick.
 * onStart sizes, centers and dims the window each time the dialog starts.
 */
package app.family2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

public class FamilyNoticeDialog extends DialogFragment {
    /**
     * Static bridge that lets FamilyNoticeClickListener reach the private dismissNotice.
     */
    public static void handleConfirmClick(FamilyNoticeDialog dialog, View view) {
        dialog.dismissNotice(view);
    }

    /**
     * The clicked view is ignored; any confirm click just dismisses the dialog.
     */
    private void dismissNotice(View view) {
        dismiss();
    }

    /**
     * The notice is kept in the arguments rather than a field, so it survives fragment recreation.
     */
    public static FamilyNoticeDialog newInstance(String str) {
        FamilyNoticeDialog familyNoticeDialog = new FamilyNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("family_notice", str);
        familyNoticeDialog.setArguments(bundle);
        return familyNoticeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.app_dialog_family_notice, viewGroup);
    }

    @Override
    public void onStart() { //set up the dialog layout when it is shown
        super.onStart();
        Window window = getDialog().getWindow(); //window of this dialog
        window.setWindowAnimations(R.style.uikit_dialog_animation); //set animation
        window.setBackgroundDrawableResource(17170445); //transparent background
        WindowManager.LayoutParams attributes = window.getAttributes(); //set window attributes
        if (attributes != null) {
            attributes.height = -2;
            attributes.width = -2;
            attributes.dimAmount = 0.4f; //dim behind the dialog
            attributes.gravity = 17; //place in middle
            window.setAttributes(attributes); //apply attributes
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // requireArguments throws if no arguments were set, and a missing key yields null text.
        String string = requireArguments().getString("family_notice"); //get notice from arguments
        view.findViewById(R.id.btn_confirm).setOnClickListener(new FamilyNoticeClickListener(this)); //close dialog
        ((TextView) view.findViewById(R.id.tv_context)).setText(string); //display the notice
    }
}
