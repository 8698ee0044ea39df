/*
 * Pairs a GiftRecord2 with a long record id. The id is set separately and is never read from or
 * checked against the record.
 */
package app.beans;

public class GiftRecordHolder {

    public long recordId;

    public GiftRecord2 record;

    public GiftRecord2 getRecord() {
        return record;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecord(GiftRecord2 record) {
        this.record = record;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
