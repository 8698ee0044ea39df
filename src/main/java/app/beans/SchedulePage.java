/*
 * A list of schedule items, each giving a user and a start and end time as longs.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class SchedulePage {
    public List<ScheduleItem> items;

    public List<ScheduleItem> getItems() {
        return items;
    }

    public static class ScheduleItem {
        /**
         * startTime and endTime are independent fields, and nothing here checks that the end is
         * not before the start; TimeRangePage.TimeRange has the same shape.
         */
        public long startTime;
        public TUser user;
        public long endTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public TUser getUser() {
            return user;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public void setItems(List<ScheduleItem> items) {
        this.items = items;
    }
}
