/*
 * Holds one TUserExtendInfo in a public final field, so the reference cannot be reassigned after
 * construction.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

public class ExtendInfoHolder {
    public final TUserExtendInfo info;

    public ExtendInfoHolder(TUserExtendInfo info) {
        this.info = info;
    }
}
