/*
 * Renders task reward notices in the chat list. parseTaskReward decodes a message's custom element
 * as UTF-8 JSON into a TaskRewardMessage. bindView then builds a new layout on every full bind,
 * with a title showing the formatted reward and two tappable rows, each shown only while its task
 * is incomplete. Taps on those rows reach the TaskRewardListener on the shared instance, which is
 * read at tap time.
 */
package app.chat;

import app.display.SpanTextBuilder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMTaskRewardNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import neg0.CountFormatter;

public class TaskRewardProvider extends MessageItemProvider<TaskRewardMessage, TaskRewardHolder> {
    /**
     * While this is null, taps on the rows are ignored; the click methods check it on each tap.
     */
    public TaskRewardListener listener;

    public static TaskRewardProvider instance;
    /**
     * Lazily creates the single instance and returns it on later calls, so all callers share the
     * listener slot.
     */
    public static TaskRewardProvider getInstance() {
        if (instance == null) {
            instance = new TaskRewardProvider();
        }
        return instance;
    }

    /**
     * Set on second_layout only when the real-person task is incomplete.
     */
    private void onCertifyClicked(View v){
        if (listener != null){
            listener.onCertifyClick();
        }
    }

    /**
     * Set on third_layout only when the novice task is incomplete.
     */
    private void onTaskClicked(View v){
        if (listener != null){
            listener.onTaskClick();
        }
    }


    @Override
    public int getItemType() {
        return 10003;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000004);
    }

    /**
     * A bind with payloads leaves the current view untouched; otherwise a newly built view
     * replaces the holder content.
     */
    @Override
    public boolean bindView(TaskRewardHolder holder, TaskRewardMessage item, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return true;
        }
        View contentView = buildView(holder, item);
        holder.setContentView(contentView);
        return true;
    }

    @Override
    public TaskRewardHolder createViewHolder(ViewGroup parent) {
        return new TaskRewardHolder(createContentView(parent));
    }

    /**
     * second_layout is hidden when realPersonTaskCompleted is true, and third_layout when
     * noviceTaskCompleted is true. Text, icon and click listener are set only for a layout that
     * stays visible.
     */
    public final View buildView(TaskRewardHolder holder, TaskRewardMessage item) {
        //构造自定义视图布局
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_task_reward_item, null);

        ConstraintLayout secondLayout = view.findViewById(R.id.second_layout);
        ConstraintLayout thirdLayout = view.findViewById(R.id.third_layout);

        // thirdTvTitle (id second_title) is filled in the real-person branch, and secondTvTitle
        // (id third_title) in the novice branch.
        TextView thirdTvTitle = view.findViewById(R.id.second_title);
        TextView secondTvTitle = view.findViewById(R.id.third_title);
        ImageView ivLeft = view.findViewById(R.id.third_iv);

        boolean realPersonTaskCompleted = item.isRealPersonTaskCompleted();
        boolean noviceTaskCompleted = item.isNoviceTaskCompleted();

        secondLayout.setVisibility(realPersonTaskCompleted ? View.GONE : View.VISIBLE );

        if (!realPersonTaskCompleted){
            thirdTvTitle.setText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_certification_right_now));
            ivLeft.setBackgroundResource(R.mipmap.app_im_custom_message_authentication);
            secondLayout.setOnClickListener(this::onCertifyClicked);
        }

        thirdLayout.setVisibility(noviceTaskCompleted ? View.GONE : View.VISIBLE);

        if(!noviceTaskCompleted){
            secondTvTitle.setText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_task_right_now));
            // When both tasks are incomplete, both branches run on ivLeft, and this later call
            // decides which background it keeps.
            ivLeft.setBackgroundResource(R.mipmap.app_im_custom_message_incom);
            thirdLayout.setOnClickListener(this::onTaskClicked);
        }



        TextView title =  view.findViewById(R.id.title);
        SpanTextBuilder titleBuilder = new SpanTextBuilder();
        // There are three cases from the two flags. If both are done, the task-certification
        // string is used. If only the novice task is done, the certification string is used. Every
        // other case, including only the real-person task done, uses the task string. Each string
        // is formatted with the reward through CountFormatter.formatLocalized and colored white.
        if (noviceTaskCompleted && realPersonTaskCompleted){
            titleBuilder.append(CountFormatter.formatLocalized(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_task_certification_reward), item.getReward()))
                    .setColor(Color.WHITE);
        } else if (noviceTaskCompleted){
            titleBuilder.append(CountFormatter.formatLocalized(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_certification_reward), item.getReward()))
                    .setColor(Color.WHITE);
        } else {
            titleBuilder.append(CountFormatter.formatLocalized(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_task_reward), item.getReward()))
                    .setColor(Color.WHITE);

        }
        title.setText(titleBuilder.build());
        // Full width, with height wrapping the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public TaskRewardMessage parseMessage(V2TIMMessage message) {
        return parseTaskReward(message);
    }

    /**
     * Expects a custom element holding UTF-8 JSON that matches the notify class; copies the reward
     * and both completion flags from its data object.
     */
    public final TaskRewardMessage parseTaskReward(V2TIMMessage message) {
        PelteLorIMTaskRewardNotify notify = new Gson().fromJson(
                new String(message.getCustomElem().getData(), StandardCharsets.UTF_8),
                PelteLorIMTaskRewardNotify.class
        );
        return new TaskRewardMessage(
                notify.getData().getReward(),
                notify.getData().isRealPersonTaskCompleted() ,
                notify.getData().isNoviceTaskCompleted());
    }

    /**
     * Also takes effect for rows already bound, since the click methods read the field at tap
     * time.
     */
    public void setListener(TaskRewardListener listener) {
        this.listener = listener;
    }

    /**
     * onCertifyClick comes from second_layout and onTaskClick from third_layout.
     */
    public interface TaskRewardListener {
        void onCertifyClick();
        void onTaskClick();
    }
}
