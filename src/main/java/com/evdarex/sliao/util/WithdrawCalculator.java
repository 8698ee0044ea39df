package com.evdarex.sliao.util;

import android.util.Pair;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;

import java.util.ArrayList;
import java.util.List;

import app.banner.TaskGroups;
import app.peltelor.repository.UserListBuilder;

/**
 * Reads the task list for the exit prompt: whether every task's reward is claimed (progress 2), and
 * what the unclaimed tasks still pay.
 */
public final class WithdrawCalculator {

    private WithdrawCalculator() {
    }

    public static boolean allTypeTwo(TaskGroups groups) {
        for (TaskGroups.TaskItem item : items(groups)) {
            if (item.getProgress() != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * first: the cash (reward item 2, turned into money by the hall's withdraw ratio) the unclaimed
     * tasks pay; second: the count of their other reward items. A type 1 reward counts its max, the
     * others their num, as the task list shows them.
     */
    public static Pair<Double, Double> calculateWithdrawAmounts(TaskGroups groups) {
        double cash = 0;
        double others = 0;
        for (TaskGroups.TaskItem item : items(groups)) {
            ListV2Bean.TaskBean.TaskInfoBean.RewardBean reward = item.getReward();
            // The sign-in row carries no reward.
            if (item.getProgress() == 2 || reward == null) {
                continue;
            }
            long value = reward.getType() == 1 ? reward.getItem().getMax() : reward.getItem().getNum();
            if (reward.getItem().getId() == 2) {
                ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                cash += 1.0 * value / hallConfig.getWithdrawRatio();
            } else {
                others += value;
            }
        }
        return new Pair<>(cash, others);
    }

    private static List<TaskGroups.TaskItem> items(TaskGroups groups) {
        List<TaskGroups.TaskItem> items = new ArrayList<>(groups.getDailyTasks());
        items.addAll(groups.getWeeklyTasks());
        items.addAll(groups.getRewardTasks());
        return items;
    }
}
