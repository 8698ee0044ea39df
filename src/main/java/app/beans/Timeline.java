/*
 * A list of timestamped records, each with a nested detail holding text and a duration.
 */
package app.beans;

import java.util.List;

public class Timeline {
    public List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    public static class Record {
        public long timestamp;
        /**
         * Null until setDetail runs, so a record can exist with only a timestamp.
         */
        public RecordDetail detail;

        /**
         * Static nested, so a RecordDetail can be built on its own and attached to a record later.
         */
        public static class RecordDetail {
            public String text;
            /**
             * A long whose unit is not stated in this code; it defaults to 0.
             */
            public long duration;

            public String getText() {
                return text;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public long getTimestamp() {
            return timestamp;
        }

        public RecordDetail getDetail() {
            return detail;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setDetail(RecordDetail detail) {
            this.detail = detail;
        }
    }
}
