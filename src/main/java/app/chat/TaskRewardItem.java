/*
 * Row model for a task reward message, tagged with seat number 10006, that holds whether the
 * user-detail task is completed.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class TaskRewardItem extends RoomMemberItem {
    public final boolean userDetailCompleted;

    public TaskRewardItem(boolean userDetailCompleted) {
        super();
        setSeatNo(10006);
        this.userDetailCompleted = userDetailCompleted;
    }

    public boolean isUserDetailCompleted() {
        return userDetailCompleted;
    }
}
