/*
 * Holds a parsed task reward notice: the reward amount and whether the real-person and novice
 * tasks are done. The constructor sets seat number 10003, the value TaskRewardProvider returns as
 * its item type.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class TaskRewardMessage extends RoomMemberItem {
    public final long reward;
    public final boolean realPersonTaskCompleted;
    public final boolean noviceTaskCompleted;

    public TaskRewardMessage(long reward, boolean realPersonTaskCompleted, boolean noviceTaskCompleted) {
        this.setSeatNo(10003);
        this.reward = reward;
        this.realPersonTaskCompleted = realPersonTaskCompleted;
        this.noviceTaskCompleted = noviceTaskCompleted;
    }

    public long getReward() {
        return reward;
    }

    public boolean isNoviceTaskCompleted() {
        return noviceTaskCompleted;
    }

    public boolean isRealPersonTaskCompleted() {
        return realPersonTaskCompleted;
    }
}
