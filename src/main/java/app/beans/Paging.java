/*
 * Offset and limit for a paged request; both default to 0, and no range is checked.
 */
package app.beans;

public class Paging {
    public int offset;
    public int limit;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
