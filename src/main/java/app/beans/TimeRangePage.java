/*
 * A list of time ranges, each a user with start and end times as longs. It has the same shape as
 * SchedulePage.ScheduleItem but is a separate type, so the two are not interchangeable.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class TimeRangePage {
    public List<TimeRange> entries;

    public List<TimeRange> getEntries() {
        return entries;
    }

    public static class TimeRange {
        /**
         * Both ends default to 0, and nothing here orders them or checks one against the other.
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

    public void setEntries(List<TimeRange> entries) {
        this.entries = entries;
    }
}
