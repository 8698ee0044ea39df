/*
 * Defines the notification for an updated club task; its nested payload, bound to BaseNotify,
 * holds only the task's base info, null until set.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.notify.base.TaskBaseInfo;

@Keep
public class ClubTaskUpdatedNotify extends BaseNotify<ClubTaskUpdatedNotify.ClubTaskUpdatedData> {
    @Keep
    public static class ClubTaskUpdatedData {
        private TaskBaseInfo task;

        public ClubTaskUpdatedData() {
        }

        public TaskBaseInfo getTask() {
            return task;
        }

        public void setTask(TaskBaseInfo task) {
            this.task = task;
        }
    }

    public ClubTaskUpdatedNotify() {
    }
}
