/*
 * Result that carries one TInteractive entity as its inherited data.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TInteractive;

public class InteractiveResult extends ResultWrapper<TInteractive> {
   public InteractiveResult(TInteractive data) {
        super(data);
   }
}
