/*
 * Shows the task center as a RecyclerView under a fixed header view. setTaskList flattens
 * TaskGroups into one list in which each non-empty group starts with a synthetic title item
 * (taskId -2). convert draws a row one way for title items and another for real tasks, keyed by
 * their type and progress. The list first comes from UserListBuilder's cached data and is rebuilt
 * on each TaskGroupsResult from the event bus. A CountDownTimer redraws the first group's title
 * row every second until that group's start time passes, and is cancelled on rebuild and on
 * destroy.
 */
package com.evdarex.sliao.ui.home.userTask;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.TaskGroups;
import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.event.TaskGroupsResult;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.usertask.UserSignHelper;
import app.usertask.UserTaskClickListener;
import app.usertask.UserTaskItemListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 任务中心
 */
public class UserTaskActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public RecyclerView recyclerView;

    public CountDownTimer countDownTimer;
    public View headerView;
    /**
     * Holds the flat list built by setTaskList: group-title items followed by that group's tasks,
     * all below headerView.
     */
    public BaseQuickAdapter<TaskGroups.TaskItem, BaseViewHolder> taskAdapter;

    /**
     * Adds 8 dp below and to the right of every row, group-title rows included.
     */
    public final RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = DensityUtils.dp(8.0F);
            outRect.right = DensityUtils.dp(8.0F);
        }
    };

    //供任务item的点击监听调用
    public static void handleTaskItemClick(UserTaskActivity activity, BaseQuickAdapter adapter, View view, int position) {
        activity.onTaskItemClick(adapter, view, position);
    }

    //供头部的点击监听调用
    public static void handleHeaderClick(UserTaskActivity activity, View view) {
        activity.onHeaderClick(view);
    }

    public static BaseQuickAdapter getTaskAdapter(UserTaskActivity activity) {
        return activity.taskAdapter;
    }

    //任务item点击
    private void onTaskItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the activity's adapter field, not from the adapter argument.
        TaskGroups.TaskItem taskItem = taskAdapter.getItem(position);

        // Progress 0 passes the task type to UserSignHelper, 1 opens the claim dialog, and 2 acts
        // only for type -1; any other value does nothing.
        switch (taskItem.getProgress()) {
            case 0://未完成
                UserSignHelper.getInstance().handleTaskAction(this, taskItem.getType());
                break;
            case 1://可领取
                // Passes taskId, then title, then getIconUrl(), filling the dialog's iconUrl and
                // exp parameters in that order.
                showObtainRewardDialog(taskItem.getTaskId(), taskItem.getTitle(), taskItem.getIconUrl());
                break;
            case 2://已完成
                if (taskItem.getType() == -1) {
                    UserSignHelper.getInstance().handleTaskAction(this, -1);
                }
                break;
            default:
                break;
        }
    }

    private void onHeaderClick(View v) {
        ActivityNavigator.getInstance().openUserShare(this);
    }

    //点击领取
    private void onRewardObtained(UserTaskObtainRewardDialog dialog, int experience, double beautyFee) {
        // Closes the claim dialog before showing the success dialog with the experience and fee
        // passed to this callback.
        dialog.dismiss();
        //领取成功
        showRewardSuccess(this, experience, beautyFee);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_task;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stops the per-second timer and leaves the bus, so neither timer ticks nor task events
        // reach this destroyed screen's adapter.
        cancelCountdown();
        UserListBuilder.initInstance().getBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        actionBar.setStyle(getString(R.string.app_activity_user_task_title));
        recyclerView = findViewById(R.id.rv_user_task);

        headerView = View.inflate(this, R.layout.app_item_mine_user_task_header, null);
        headerView.setOnClickListener(new UserTaskClickListener(this));

        taskAdapter = new BaseQuickAdapter<TaskGroups.TaskItem, BaseViewHolder>(R.layout.app_item_mine_user_task) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, TaskGroups.TaskItem item) {
                // Group-title rows show only their title and, while the group's start time is
                // later than the cached timestamp, a countdown.
                if (item.getTaskId() == -2L) {  //系列标题栏
                    holder.setGone(R.id.iv_next, true);
                    holder.setGone(R.id.tv_progress, true);
                    holder.setGone(R.id.tv_type_title, false);
                    holder.setGone(R.id.gp_red, true);
                    holder.setGone(R.id.tv_content, true);
                    holder.setText(R.id.tv_type_title, item.getTitle());
                    long diffTime = item.getStartTime() - AppConfigLoader.getInstance().getCachedTimestamp();
                    if (diffTime > 0) {
                        holder.setGone(R.id.tv_countdown, false);
                        // Splits the millisecond gap into hours, minutes and seconds. For example,
                        // 3,725,000 ms gives 3725 s, 1 hour, (3725-3600)/60 = 2 minutes and
                        // 3725-3600-120 = 5 seconds.
                        int remainingSeconds = (int) (diffTime / 1000);
                        int hours = remainingSeconds / 3600;
                        int minutes = (remainingSeconds - hours * 3600) / 60;
                        int seconds = (remainingSeconds - hours * 3600 - minutes * 60);
                        holder.setText(R.id.tv_countdown, CountFormatter.formatLocalized(UserTaskActivity.this.getString(R.string.app_activity_user_task_countdown), hours, minutes, seconds));
                    } else {
                        holder.setGone(R.id.tv_countdown, true);
                    }
                } else {
                    // Task rows always hide the arrow, the group title and the countdown, and show
                    // the reward group.
                    holder.setGone(R.id.iv_next, true);
                    holder.setGone(R.id.tv_type_title, true);
                    holder.setGone(R.id.tv_countdown, true);
                    holder.setGone(R.id.gp_red, false);
                    holder.setText(R.id.tv_task_title, item.getTitle());
                    // Holders are recycled, so each type branch sets visibility and constraints
                    // for both the progress and content views. If a branch skipped one, the row
                    // would keep the layout left by the last row drawn in that holder.
                    switch (item.getType()) {
                        // Types 37 and 38 hide the description and place the progress line right
                        // under the title, showing rate and amount truncated to int.
                        case 37:
                        case 38:
                            holder.setGone(R.id.tv_content, true);
                            TextView tvProgress = holder.getView(R.id.tv_progress);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvProgress.getLayoutParams();
                            layoutParams.topToBottom = R.id.tv_task_title;
                            tvProgress.setLayoutParams(layoutParams);

                            holder.setGone(R.id.tv_progress, false);
                            holder.setText(R.id.tv_progress, CountFormatter.formatLocalized(
                                    UserTaskActivity.this.getString(R.string.app_activity_user_task_progress), (int) (item.getRate()),
                                    (int) (item.getAmount())));
                            break;
                        case 39:
                            holder.setGone(R.id.tv_content, false);
                            TextView tvContent = holder.getView(R.id.tv_content);
                            ConstraintLayout.LayoutParams layoutParamsContent = (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();
                            // -1 is ConstraintLayout's UNSET value; it frees the description's
                            // bottom so the progress line can sit below it.
                            layoutParamsContent.bottomToBottom = -1;
                            tvContent.setLayoutParams(layoutParamsContent);
                            holder.setText(R.id.tv_content, item.getDescription());

                            holder.setGone(R.id.tv_progress, false);
                            TextView tvProgressWeek = holder.getView(R.id.tv_progress);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvProgressWeek.getLayoutParams();
                            params.topToBottom = R.id.tv_content;
                            tvProgressWeek.setLayoutParams(params);

                            holder.setText(R.id.tv_progress, CountFormatter.formatLocalized(
                                    UserTaskActivity.this.getString(R.string.app_activity_user_task_progress_week), (int) (item.getRate()),
                                    (int) (item.getAmount())));
                            break;
                        default:
                            holder.setGone(R.id.tv_progress, true);
                            holder.setGone(R.id.tv_content, false);
                            TextView content = holder.getView(R.id.tv_content);
                            ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) content.getLayoutParams();
                            // 0 is ConstraintLayout's PARENT_ID; it pins the description to the
                            // row's bottom, since no progress line follows it.
                            contentLp.bottomToBottom = 0;
                            content.setLayoutParams(contentLp);
                            holder.setText(R.id.tv_content, item.getDescription());
                            break;
                    }
                    TextView tvTaskReward = holder.getView(R.id.tv_task_reward);
                    // Progress 0 shows getIconUrl()'s text with the red icon, 1 the claim text
                    // with the same icon, and 2 the completed text in the end color with no icon.
                    // Any other value keeps what the recycled view last showed.
                    switch (item.getProgress()) {
                        case 0://未完成
                            tvTaskReward.setText(item.getIconUrl());
                            tvTaskReward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.app_user_mine_task_reward_red_icon_1, 0);
                            tvTaskReward.setTextColor(Color.parseColor("#D93F33"));
                            break;
                        case 1://可领取
                            tvTaskReward.setText(R.string.app_room_dialog_anchor_task_obtain);
                            tvTaskReward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.app_user_mine_task_reward_red_icon_1, 0);
                            tvTaskReward.setTextColor(Color.parseColor("#D93F33"));
                            break;
                        case 2://已完成
                            tvTaskReward.setText(R.string.app_common_completed);
                            tvTaskReward.setTextColor(UserTaskActivity.this.getResources().getColor(R.color.app_text_color_end));
                            tvTaskReward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        taskAdapter.setOnItemClickListener(new UserTaskItemListener(this));
        // The header is 83 dp tall and takes adapter position 0, so the first data item sits at
        // position 1.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(83.0F)));
        taskAdapter.addHeaderView(headerView);

        taskAdapter.setDiffCallback(new DiffUtil.ItemCallback<TaskGroups.TaskItem>() {
            @Override
            public boolean areItemsTheSame(TaskGroups.TaskItem oldItem, TaskGroups.TaskItem newItem) {
                // Rows are matched by equals and treated as unchanged when their task ids agree;
                // every group-title item has id -2.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(TaskGroups.TaskItem oldItem, TaskGroups.TaskItem newItem) {
                return oldItem.getTaskId() == newItem.getTaskId();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With no item animator, the countdown's per-second notifyItemChanged redraws the row
        // without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setAdapter(taskAdapter);

        // Fills the list from cached data before subscribing; later changes come in through
        // onPelteLorTaskListChanged.
        setTaskList(UserListBuilder.initInstance().getVipConfig());
        UserListBuilder.initInstance().getBus().register(this);
    }

    //任务item弹窗
    public final void showObtainRewardDialog(long taskId, String iconUrl, String exp) {
        // Each call builds a new dialog whose result goes to onRewardObtained.
        UserTaskObtainRewardDialog dialog = new UserTaskObtainRewardDialog(this, false, iconUrl, exp, taskId);
        dialog.setListener(this::onRewardObtained);
        dialog.show();
    }

    //领取成功
    public final void showRewardSuccess(Activity activity, int experience, double beautyFee) {
        new UserTaskObtainRewardSuccessfulDialog(activity, experience, beautyFee).show();
    }

    //开始计时
    public final void startCountdown(long milliseconds) {
        // Cancels any running timer first, so at most one timer refreshes the list.
        cancelCountdown();
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Position 1 is the first item after headerView. Whenever setTaskList starts this
                // timer, that item is the first group's title row, and convert recomputes its
                // countdown text.
                taskAdapter.notifyItemChanged(1);
            }

            @Override
            public void onFinish() {
                // One last refresh lets convert recompute the row, and it hides the countdown once
                // the gap is no longer positive.
                taskAdapter.notifyItemChanged(1);
            }
        }.start();
    }

    //结束计时
    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //装配任务列表
    public final void setTaskList(TaskGroups taskGroups) {
        // Cancels first, so a timer from the previous list stops even if the new first group has
        // no future start time.
        cancelCountdown();

        // The capacity covers every task plus up to three group-title items.
        List<TaskGroups.TaskItem> taskList = new ArrayList<>(taskGroups.getDailyTasks().size() + taskGroups.getWeeklyTasks().size() + taskGroups.getRewardTasks().size() + 3);
        //一次性任务
        if (!taskGroups.getDailyTasks().isEmpty()) {
            TaskGroups.TaskItem daily = new TaskGroups.TaskItem();
            daily.setTaskId(-2);
            daily.setTitle(getString(R.string.app_activity_user_task_title_once));
            // Only this first group's title carries a start time, taken from its first task, and
            // only it can start the countdown.
            daily.setStartTime(taskGroups.getDailyTasks().get(0).getStartTime());
            taskList.add(daily);

            taskList.addAll(taskGroups.getDailyTasks());

            //开始计时
            long remainingTime = daily.getStartTime() - AppConfigLoader.getInstance().getCachedTimestamp();
            if (remainingTime > 0) {
                startCountdown(remainingTime);
            }
        }
        //每日任务
        if (!taskGroups.getWeeklyTasks().isEmpty()) {
            TaskGroups.TaskItem weekly = new TaskGroups.TaskItem();
            weekly.setTaskId(-2);
            weekly.setTitle(getString(R.string.app_activity_user_task_title_daily));
            taskList.add(weekly);

            taskList.addAll(taskGroups.getWeeklyTasks());
        }
        //每周任务
        if (!taskGroups.getRewardTasks().isEmpty()) {
            TaskGroups.TaskItem reward = new TaskGroups.TaskItem();
            reward.setTaskId(-2);
            reward.setTitle(getString(R.string.app_activity_user_task_title_weekly));
            taskList.add(reward);

            taskList.addAll(taskGroups.getRewardTasks());
        }
        // Replaces the whole data set; if all three groups are empty, only headerView remains.
        taskAdapter.setNewData(taskList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorTaskListChanged(TaskGroupsResult event) {
        setTaskList(event.getData());
    }
}
