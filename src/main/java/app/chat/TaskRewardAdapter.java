/*
 * Turns custom IM messages with code 1000006 into task reward rows and draws them. parseMessage
 * decodes the custom element's UTF-8 JSON into a fate notify bean and keeps only whether the
 * user-detail task is completed. bindView inflates the reward layout, always shows the income
 * entry, and shows the complete-information entry only while that task is not done. Clicks on both
 * entries go to the single listener held by the lazily created shared instance.
 */
package app.chat;

import richtext.RichTextBuilder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.display.GlideHelper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMFateNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class TaskRewardAdapter extends MessageItemProvider<TaskRewardItem, TaskRewardViewHolder> {

    /**
     * Created on the first getInstance call and shared, together with its one listener, by every
     * caller.
     */
    public static TaskRewardAdapter instance;
    public TaskRewardListener listener;

    public static TaskRewardAdapter getInstance() {
        if (instance == null) {
            instance = new TaskRewardAdapter();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Matches the seat number 10006 set by the TaskRewardItem constructor.
        return 10006;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // parseMessage does not check this code; it decodes every message it receives as a fate
        // payload.
        return Collections.singletonList(1000006);
    }

    @Override
    public boolean bindView(TaskRewardViewHolder helper, TaskRewardItem item, int position, List<Object> payloads) {
        // Any payload skips rebuilding the content view and still reports the item as handled.
        if (!payloads.isEmpty()) {
            return true;
        }
        View contentView = buildTaskRewardView(helper, item);
        helper.setContentView(contentView);
        return true;
    }

    @Override
    public TaskRewardViewHolder createViewHolder(ViewGroup parent) {
        return new TaskRewardViewHolder(createContentView(parent));
    }

    public final View buildTaskRewardView(TaskRewardViewHolder helper, TaskRewardItem item) {
        // A new layout is inflated on every full bind rather than reused.
        View view = View.inflate(helper.itemView.getContext(), R.layout.app_im_task_reward_item, null);
        ConstraintLayout thirdConstraintLayout;


        ConstraintLayout secondConstraintLayout = view.findViewById(R.id.second_layout);
        thirdConstraintLayout = view.findViewById(R.id.third_layout);
        TextView secondTitle = view.findViewById(R.id.second_title);
        TextView thirdTitle = view.findViewById(R.id.third_title);
        ImageView secondIv = view.findViewById(R.id.second_iv);
        ImageView thirdIv = view.findViewById(R.id.third_iv);



        secondTitle.setText(Utils.getApp().getString(R.string.app_im_custom_message_look_income));
        // The income entry is always shown and always clickable.
        secondConstraintLayout.setOnClickListener(v -> handleIncomeClick(v));
        GlideHelper.getInstance().loadResource(helper.itemView.getContext(), R.mipmap.app_im_custom_message_incom, secondIv, null);

        // The entry is hidden once the task is complete; its title, icon and click handler are set
        // only while it is visible.
        thirdConstraintLayout.setVisibility(item.isUserDetailCompleted() ? View.GONE : View.VISIBLE);

        if (!item.isUserDetailCompleted()) {
            thirdTitle.setText(Utils.getApp().getString(R.string.app_im_custom_message_complete_information));
            GlideHelper.getInstance().loadResource(helper.itemView.getContext(), R.mipmap.app_im_custom_message_edit_information, thirdIv, null);
            thirdConstraintLayout.setOnClickListener(v -> handleCompleteInfoClick(v));
        }


        RichTextBuilder richTextBuilder = new RichTextBuilder();
        // -1 is the color int 0xFFFFFFFF, which is opaque white.
        richTextBuilder
                .append(Utils.getApp().getString(R.string.app_im_custom_message_complete_answer_soon))
                .setForegroundColor(-1);
        TextView title = view.findViewById(R.id.title);

        title.setText(richTextBuilder.build());
        // Inflating with a null parent drops the root's layout params, so full width and
        // wrap-content height are set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * With no listener set, the click does nothing.
     */
    private void handleIncomeClick(View view) {
        if (listener != null) {
            listener.onIncomeClick();
        }
    }

    private void handleCompleteInfoClick(View view) {
        if (listener != null) {
            listener.onCompleteInfoClick();
        }
    }

    @Override
    public TaskRewardItem parseMessage(V2TIMMessage message) {
        return parseTaskReward(message);
    }

    public final TaskRewardItem parseTaskReward(V2TIMMessage message) {
        PelteLorIMFateNotify notify = new Gson()
                .fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMFateNotify.class);
        return new TaskRewardItem(notify.getData().isUserDetailTaskCompleted());
    }

    /**
     * Replaces any earlier listener; the shared instance holds only one.
     */
    public void setListener(TaskRewardListener listener) {
        this.listener = listener;
    }

    public interface TaskRewardListener {
       void  onIncomeClick();
       void  onCompleteInfoClick();
    }

}
