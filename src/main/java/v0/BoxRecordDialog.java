/*
 * Shows the open log of one treasure box. newInstance stores a Snapshot in the fragment arguments.
 * onCreateDialog reads it back, fills the header with an image, nickname and a formatted line, and
 * sets up a vertical list. It then asks RoomManager for the open logs, passing the snapshot's
 * timestamp as the box id. Results come back on the main thread and replace the list contents, and
 * errors go to the shared ErrorConsumer. The subscription is tied to ON_DESTROY. The close icon
 * dismisses the dialog through RecordCloseClickListener and onCloseClicked.
 */
package v0;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.model.Snapshot;

import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenLogsBean;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;

import java.util.Arrays;
import java.util.Objects;

import locator.ServiceLocator;

import app.peltelor.repository.RoomManager;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

public class BoxRecordDialog extends DialogFragment {
    public ImageView closeView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView giftNameView;
    public RecyclerView recordRecycler;
    /**
     * Created in onCreateDialog before the request starts, so onLogsLoaded always finds it set.
     */
    public BaseQuickAdapter<OpenLogsBean.LogBean, BaseViewHolder> recordAdapter;
    /**
     * Read from the "content" argument in onCreateDialog; null before then.
     */
    public Snapshot content;

    /**
     * Static entry point used by RecordCloseClickListener; the click only dismisses this dialog.
     */
    public static void onCloseClicked(BoxRecordDialog dialog, View view) {
        dialog.dismissDialog(view);
    }

    private void dismissDialog(View view) {
        this.dismiss();
    }

    /**
     * Always create the dialog through this method: onCreateDialog calls requireArguments, which
     * throws if no arguments were set.
     */
    public static BoxRecordDialog newInstance(Snapshot content) {
        BoxRecordDialog dialog = new BoxRecordDialog();
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    public final void loadLogs(long boxId) {
        // AutoDispose ends the request at ON_DESTROY, so a late response does not update the list
        // of a destroyed fragment.
        RoomManager.getInstance().fetchOpenLogs(boxId).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((logs) -> this.onLogsLoaded(logs), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    private void onLogsLoaded(OpenLogsBean openLogsBean) throws Exception {
        // setList replaces all rows with the returned array, so calling loadLogs again does not
        // add duplicates.
        this.recordAdapter.setList(Arrays.asList(openLogsBean.getLogs()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The Snapshot is taken back out of the Bundle in which newInstance serialized it.
        this.content = (Snapshot) this.requireArguments().getSerializable("content");
        View contentView = View.inflate(this.getContext(), R.layout.app_dialog_room_games_treasure_box_record, null);
        this.closeView = contentView.findViewById(R.id.iv_return);
        this.avatarView = contentView.findViewById(R.id.iv_user_avatar);
        this.nameView = contentView.findViewById(R.id.tv_user_name);
        this.giftNameView = contentView.findViewById(R.id.tv_gif_name);
        this.recordRecycler = contentView.findViewById(R.id.rv_record);
        this.closeView.setOnClickListener(new RecordCloseClickListener(this));
        // The snapshot's getLocation value is used as the image source for the avatar view.
        GlideHelper.getInstance().loadImage(this.requireContext(), this.content.getLocation(), this.avatarView, null);
        this.nameView.setText(this.content.getNickname());
        // The gift line fills the string resource with the snapshot's getAvatar value and the
        // constant 10.
        this.giftNameView.setText(CountFormatter.formatLocalized(this.getString(R.string.app_room_dialog_box_gift_name_num), this.content.getAvatar(), 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, false);
        this.recordRecycler.setLayoutManager(layoutManager);
        this.recordAdapter = new BaseQuickAdapter<OpenLogsBean.LogBean, BaseViewHolder>(R.layout.app_item_room_games_box_record) {
            @Override
            public void convert(BaseViewHolder holder, OpenLogsBean.LogBean item) {
                holder.setText(R.id.tv_user_name, item.getUser().getNickName());
                // Each row shows the user's nickname and the open count, formatted into a
                // localized string.
                holder.setText(R.id.tv_open_num, CountFormatter.formatLocalized(BoxRecordDialog.this.getString(R.string.app_room_dialog_box_open_user_num), item.getCount()));
                // getSuccess chooses the result text: success for true, the default text for
                // false.
                if (item.getSuccess()) {
                    holder.setText(R.id.tv_result, BoxRecordDialog.this.getString(R.string.app_room_dialog_game_box_open_success));
                } else {
                    holder.setText(R.id.tv_result, BoxRecordDialog.this.getString(R.string.app_room_dialog_game_box_open_default));
                }

            }
        };
        this.recordRecycler.setAdapter(this.recordAdapter);
        // This must come after setAdapter, because the response handler writes into recordAdapter.
        this.loadLogs(this.content.getTimestamp());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: the panel spans the full width and is as
            // tall as its content.
            params.height = -2;
            params.width = -1;
            params.dimAmount = 0.0F;
            // 80 is Gravity.BOTTOM, so the record panel sits against the bottom edge.
            params.gravity = 80;
            window.setAttributes(params);
        }

    }
}
