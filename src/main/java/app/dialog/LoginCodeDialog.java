/*
 * Asks the user to type the text shown in a captcha image, as a DialogFragment. newInstance stores
 * the phone and the first captcha in the arguments, and onCreate reads them back. onCreateDialog
 * loads the image with Glide and wires refresh, cancel and confirm through small click classes to
 * the static handle methods. Refresh fetches a new captcha and replaces the stored one. Confirm
 * sends the phone, captcha id and typed code for verification, with a loading indicator shown
 * until the call ends. On success the dialog closes and tells the host, which must implement
 * LoginCodeDialogListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import app.binding.DisposeBinder;
import app.display.DensityUtils;
import app.display.GlideHelper;
import locator.ServiceLocator;
import app.peltelor.repository.AppConfigLoader;
import schedulers.SchedulerProvider;
import errors.ErrorConsumer;
import feedback.LoadingController;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;

import java.util.Objects;

/**
 * 登录
 */
public class LoginCodeDialog extends DialogFragment {
    /**
     * Argument keys. newInstance and onCreate must use the same pair.
     */
    private static final String ARG_PARAM1 = "phone";
    private static final String ARG_PARAM2 = "captcha";

    public String phone;
    /**
     * Replaced on each refresh, so confirm verifies against the most recently fetched captcha.
     */
    public CaptchaBean captcha;

    public EditText etCode;
    public ImageView ivRefresh;
    public ImageView ivCode;
    public Button btnCancel;
    public Button btnConfirm;

    /**
     * Set from the attached context in onAttach.
     */
    public LoginCodeDialogListener listener;

    public interface LoginCodeDialogListener
    {
        /**
         * 验证码验证通过
         *
         * @param dialog the verified dialog
         */
        void onCodeVerified(LoginCodeDialog dialog);
    }

    /**
     * The no-argument constructor lets the framework recreate the fragment. Its data then comes
     * back from the arguments bundle.
     */
    public LoginCodeDialog()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param phone      phone number.
     * @param verifyBean captcha to show.
     * @return A new instance of fragment LoginCodeDialog.
     */
    public static LoginCodeDialog newInstance(String phone, CaptchaBean verifyBean)
    {
        LoginCodeDialog fragment = new LoginCodeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, phone);
        // CaptchaBean goes in as a Parcelable, so it is kept in the arguments together with the
        // phone.
        args.putParcelable(ARG_PARAM2, verifyBean);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPhone()
    {
        return phone;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try
        {
            // The attached context must implement the interface. Otherwise attaching fails with a
            // ClassCastException that names the context.
            listener = (LoginCodeDialogListener)context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context + " must implement LoginCodeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without newInstance's bundle.
        Bundle args = requireArguments();
        phone = args.getString(ARG_PARAM1);
        captcha = args.getParcelable(ARG_PARAM2);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        View v = View.inflate(getContext(), R.layout.app_dialog_login_code, null);
        etCode = v.findViewById(R.id.et_code);
        ivCode = v.findViewById(R.id.iv_code);
        ivRefresh = v.findViewById(R.id.iv_refresh);
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnConfirm = v.findViewById(R.id.btn_confirm);

        // Loads the image at the stored captcha's URL into ivCode through GlideHelper.
        GlideHelper.getInstance()
                .loadWithPlaceholder(requireContext(), captcha.getCaptchaUrl(), ivCode, 0, null);

        // Refresh, cancel and confirm each get their own listener class holding this dialog.
        ivRefresh.setOnClickListener(new LoginCodeDialogRefreshClick(this));
        btnCancel.setOnClickListener(new LoginCodeDialogCancelClick(this));
        btnConfirm.setOnClickListener(new LoginCodeDialogConfirmClick(this));

        return new AlertDialog.Builder(requireActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Same window setup as InputDialog: a fixed 340.67 dp width, content height, 0.8 dim,
        // centered, with a transparent background.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null)
        {
            params.width = DensityUtils.dp2px(340.67f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * These static bridges let the click classes reach the private handlers.
     */
    public static void handleCancelClick(LoginCodeDialog dialog, View v)
    {
        dialog.onCancel(v);
    }

    public static void handleRefreshClick(LoginCodeDialog dialog, View v)
    {
        dialog.requestCaptcha(v);
    }

    public static void handleConfirmClick(LoginCodeDialog dialog, View v)
    {
        dialog.onConfirm(v);
    }

    private void requestCaptcha(View v)
    {
        // Fetches a new captcha on the io scheduler. The subscription is tied through
        // DisposeBinder to a lifecycle scope of this fragment, and errors go to the ErrorConsumer
        // from ServiceLocator.
        AppConfigLoader.getInstance()
                .fetchCaptcha()
                .subscribeOn(SchedulerProvider.io())
                .as(DisposeBinder.bindTo(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onCaptchaLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onCaptchaLoaded(CaptchaBean captcha) throws Exception
    {
        // The new captcha is stored before its image loads, so the id used by onConfirm matches
        // the picture being shown.
        this.captcha = captcha;
        GlideHelper.getInstance()
                .loadWithPlaceholder(requireContext(), this.captcha.getCaptchaUrl(), ivCode, 0, null);
    }

    private void onCancel(View v)
    {
        dismiss();
    }

    private void onConfirm(View v)
    {
        // The code is trimmed. Empty input shows a message and sends no request.
        String code = etCode.getText().toString().trim();
        if (code.isEmpty())
        {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_dialog_image_verify);
            return;
        }
        // Loading is shown before the request. doFinally hides it after success, error or
        // disposal.
        ServiceLocator.get(LoadingController.class).show();
        // Unlike refresh, this subscription names ON_DESTROY as its end event.
        AppConfigLoader.getInstance()
                .verifyCaptcha(phone, captcha.getCaptchaId(), code)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(LoginCodeDialog::hideLoading)
                .as(DisposeBinder.bindTo(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVerifySuccess, ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    /**
     * Static and parameterless so it fits doFinally as a method reference. It declares throws
     * Exception to match that callback type.
     */
    public static void hideLoading() throws Exception
    {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onVerifySuccess(VerifyBean verifyBean) throws Exception
    {
        // The dialog is dismissed before the host is told. The host gets this instance, for
        // example to read getPhone().
        dismiss();
        listener.onCodeVerified(this);
    }
}
