/*
 * The simplest moment, type 0, carrying only a content detail alongside the time and user fields
 * inherited from MomentBase.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

public class ContentMoment extends MomentBase {
    public DetailBean content;

    public ContentMoment() {
        super(0);
    }

    public DetailBean getContent() {
        return content;
    }

    public void setContent(DetailBean content) {
        this.content = content;
    }
}
