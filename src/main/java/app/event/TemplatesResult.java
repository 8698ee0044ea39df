/*
 * Result for a TemplatesBean; its only constructor stores null as data.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.voice.im.adventure.beans.TemplatesBean;

public class TemplatesResult extends ResultWrapper<TemplatesBean> {
   protected TemplatesResult() {
        super(null);
   }
}
