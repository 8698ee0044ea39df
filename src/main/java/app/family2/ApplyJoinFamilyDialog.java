/*
 * Dialog where the user types a message and asks to join the family whose id it was created with.
 * newInstance stores the id under "family_id", onCreate reads it back, and onViewCreated wires the
 * confirm button through ApplyJoinClickListener to submitApply. submitApply refuses when
 * SelfRepository already reports a family id. Otherwise it sends the text through UserListBuilder
 * on the io scheduler, and on success it shows a tip and dismisses.
 */
package app.family2;

import modules.ModuleHub;
import com.blankj.utilcode.util.KeyboardUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;

import response.ApiResponse;

import errors.ErrorConsumer;

public class ApplyJoinFamilyDialog extends DialogFragment {
    /**
     * The target family id. onCreate sets it from the arguments, and submitApply reads it.
     */
    public long familyId;

    /**
     * Static bridge that lets ApplyJoinClickListener reach the private submitApply.
     */
    public static void handleApplyClick(ApplyJoinFamilyDialog dialog, EditText editText, View view) {
        dialog.submitApply(editText, view);
    }

    /**
     * Hides the soft keyboard on any touch of the dialog's root view. It returns false, so the
     * touch is not consumed.
     */
    public static boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent) {
        KeyboardUtils.hideSoftInput(view);
        return false;
    }

    private void onJoinSuccess(ApiResponse apiResponse) throws Exception {
        ModuleHub.ServiceLocator.getService(ErrorConsumer.class).showMessage(R.string.app_dialog_apply_join_family_tip_success);
        dismiss();
    }

    private void submitApply(EditText editText, View view) { //send the entered text with a request to join the family
        // When SelfRepository returns any family id, only the "exist" tip is shown and nothing is
        // sent.
        if (SelfRepository.getInstance().getSelfFamilyId() != null) {
            ModuleHub.ServiceLocator.getService(ErrorConsumer.class).showMessage(R.string.app_dialog_apply_join_family_tip_exist);
        } else {
            String inputText = editText.getText().toString(); //get the text from the input field
            UserListBuilder repository = UserListBuilder.initInstance();
            // The call is tied to this fragment's ON_DESTROY, so a dialog destroyed before the
            // reply drops the callbacks. Failures go to accept on the ErrorConsumer from
            // ModuleHub.
            long targetFamilyId = this.familyId;
            //create a request to join the family with the id, send it and manage the response
            repository.requestJoinFamily(targetFamilyId, inputText).subscribeOn(SchedulerProvider.io()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(apiResponse -> onJoinSuccess(apiResponse), ((ErrorConsumer) ModuleHub.ServiceLocator.getService(ErrorConsumer.class))::accept);
        }
    }

    /**
     * The id is kept in the arguments bundle so it survives fragment recreation.
     */
    public static ApplyJoinFamilyDialog newInstance(long j) {
        ApplyJoinFamilyDialog applyJoinFamilyDialog = new ApplyJoinFamilyDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("family_id", j);
        applyJoinFamilyDialog.setArguments(bundle);
        return applyJoinFamilyDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requireArguments throws when no arguments were set. A bundle without the key yields 0.
        this.familyId = requireArguments().getLong("family_id");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.app_dialog_apply_join_family, viewGroup);
    }

    @Override
    public void onStart() { //setup the dialog layout when it starts
        super.onStart();
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(17170445);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            // -2 is WRAP_CONTENT for both sizes, 17 is center gravity, and 0.4 dims what lies
            // behind the dialog.
            attributes.height = -2;
            attributes.width = -2;
            attributes.dimAmount = 0.4f;
            attributes.gravity = 17;
            window.setAttributes(attributes);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onViewCreated(View view, Bundle bundle) { //setup the view when it is created
        super.onViewCreated(view, bundle);
        view.setOnTouchListener((view1, motionEvent) -> hideKeyboardOnTouch(view1, motionEvent));
        //button to send join request
        EditText editText = view.findViewById(R.id.et_input_context);
        // The listener captures the EditText, so its text is read at click time, not when the view
        // is created.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ApplyJoinClickListener(this, editText));
    }
}
