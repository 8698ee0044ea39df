/*
 * Result for a TIMGroup list; its only constructor stores null as data.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TIMGroup;

import java.util.List;

public class GroupListResult extends ResultWrapper<List<TIMGroup>> {
   protected GroupListResult() {
        super(null);
   }
}
