/*
 * Groups task items into daily, weekly and reward lists and gives the groups value equality. The
 * list references are final but are stored exactly as passed, so whoever built them can still add
 * or remove items afterwards. Each TaskItem is a mutable record of id, type, title, description,
 * icon URL, progress, amount, rate, start and end times and a reward bean from another package.
 * Equality of a group rests on List.equals, which in turn calls TaskItem.equals on each pair of
 * elements.
 */
package app.banner;

import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;

import java.util.List;
import java.util.Objects;

public class TaskGroups {
  public final List<TaskItem> weeklyTasks;
  public final List<TaskItem> dailyTasks;
  public final List<TaskItem> rewardTasks;

  /**
   * Arguments arrive as daily, weekly, rewards, which is not the order the fields are declared;
   * null lists are accepted and count as equal to another null.
   */
  public TaskGroups(List<TaskItem> daily, List<TaskItem> weekly, List<TaskItem> rewards) {
    this.dailyTasks = daily;
    this.weeklyTasks = weekly;
    this.rewardTasks = rewards;
  }

  public List<TaskItem> getWeeklyTasks() {
    return weeklyTasks;
  }

  public List<TaskItem> getDailyTasks() {
    return dailyTasks;
  }

  public List<TaskItem> getRewardTasks() {
    return rewardTasks;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    TaskGroups that = (TaskGroups) obj;
    // List equality is ordered, so the same items in a different order make two groups unequal.
    return Objects.equals(dailyTasks, that.dailyTasks) &&
        Objects.equals(weeklyTasks, that.weeklyTasks) &&
        Objects.equals(rewardTasks, that.rewardTasks);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dailyTasks, weeklyTasks, rewardTasks);
  }

  /**
   * Unlike the outer class, every field here is public and reassignable, and equality covers all
   * eleven of them.
   */
  public static class TaskItem {
    public long taskId;
    public int type;
    public String title;
    public String description;
    public ListV2Bean.TaskBean.TaskInfoBean.RewardBean reward;
    public String iconUrl;
    public int progress;
    public double amount;
    public double rate;
    public long startTime;
    public long endTime;

    public double getRate() {
      return rate;
    }

    public String getDescription() {
      return description;
    }

    public long getStartTime() {
      return startTime;
    }

    public long getTaskId() {
      return taskId;
    }

    public ListV2Bean.TaskBean.TaskInfoBean.RewardBean getReward() {
      return reward;
    }

    public String getIconUrl() {
      return iconUrl;
    }

    public long getEndTime() {
      return endTime;
    }

    public int getProgress() {
      return progress;
    }

    public double getAmount() {
      return amount;
    }

    public String getTitle() {
      return title;
    }

    public int getType() {
      return type;
    }

    public void setRate(double rate) {
      this.rate = rate;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setStartTime(long startTime) {
      this.startTime = startTime;
    }

    public void setTaskId(long taskId) {
      this.taskId = taskId;
    }

    public void setReward(ListV2Bean.TaskBean.TaskInfoBean.RewardBean reward) {
      this.reward = reward;
    }

    public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
    }

    public void setEndTime(long endTime) {
      this.endTime = endTime;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    public void setAmount(double amount) {
      this.amount = amount;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setType(int type) {
      this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;
      TaskItem that = (TaskItem) obj;
      // Amount and rate use Double.compare, so NaN matches NaN and 0.0 differs from -0.0; reward
      // matching depends on RewardBean's own equals.
      return taskId == that.taskId &&
          type == that.type &&
          progress == that.progress &&
          Double.compare(that.amount, amount) == 0 &&
          Double.compare(that.rate, rate) == 0 &&
          startTime == that.startTime &&
          endTime == that.endTime &&
          Objects.equals(title, that.title) &&
          Objects.equals(description, that.description) &&
          Objects.equals(reward, that.reward) &&
          Objects.equals(iconUrl, that.iconUrl);
    }

    @Override
    public int hashCode() {
      // Hashes the same eleven fields equals compares; changing any of them after the item is put
      // in a hash set strands it under its old hash.
      return Objects.hash(taskId, type, title, description, reward, iconUrl, progress, amount, rate, startTime, endTime);
    }
  }
}
