/*
 * Result whose inherited data field holds a single TaskGroups value.
 */
package app.event;

import app.banner.TaskGroups;

public class TaskGroupsResult extends ResultWrapper<TaskGroups> {
   public TaskGroupsResult(TaskGroups data) {
        super(data);
   }
}
