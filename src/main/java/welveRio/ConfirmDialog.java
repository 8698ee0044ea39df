/*
 * Confirm or cancel dialog. newInstance puts the message text in the fragment arguments and keeps
 * the callback in a field. onCreateView inflates the layout, sets the message, and can override
 * both button captions from the "confirm" and "cancel" argument keys. Both buttons share one click
 * handler, which first dismisses the dialog and then calls onConfirm or onCancel to match the
 * button id. Width and height come from dimension resources.
 */
package welveRio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hashpuzzle.DimenRes;
import hashpuzzle.IdRes;
import hashpuzzle.LayoutRes;

public class ConfirmDialog extends BaseDialog2 {


    public OnConfirmListener listener;

    /**
     * Only "content" is put into the bundle. Unless a caller adds "confirm" or "cancel" to the
     * arguments itself, the buttons keep the text from the layout.
     */
    public static ConfirmDialog newInstance(String content, OnConfirmListener listener)
    {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }




   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View layout = inflater.inflate(LayoutRes.CONFIRM_DIALOG, container, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs on either button, so with a
                // null listener a click just closes it.
                dismiss();
                int id = v.getId();
                if (id == IdRes.CONFIRM) {
                    if (listener != null)
                        listener.onConfirm();
                } else if (id == IdRes.CANCEL) {
                    if (listener != null)
                        listener.onCancel();
                }
            }
        };

        // getArguments must be non-null here, which newInstance guarantees by calling
        // setArguments.
        String confirm = getArguments().getString("confirm");
        TextView btnConfirm = layout.findViewById(IdRes.CONFIRM);

        // TextUtils.isEmpty is true for both null and "", so an absent key leaves the layout
        // caption in place.
        if (!TextUtils.isEmpty(confirm))
            btnConfirm.setText(confirm);

        String cancel = getArguments().getString("cancel");
        TextView btnCancel = layout.findViewById(IdRes.CANCEL);
        if (!TextUtils.isEmpty(cancel))
            btnCancel.setText(cancel);

        btnConfirm.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        String content = getArguments().getString("content");
        TextView message = layout.findViewById(IdRes.MESSAGE);
        message.setText(content);
        return layout;
    }

    @Override
    public int getWidth() {
        // getDimensionPixelSize turns the resource into a whole pixel count.
        return getResources().getDimensionPixelSize(DimenRes.WIDTH);
    }

    @Override
    public int getHeight() {
        return getResources().getDimensionPixelSize(DimenRes.HEIGHT);
    }
}
