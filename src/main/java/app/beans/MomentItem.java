/*
 * Pairs one content detail with a liked flag, which stays false until set; it does not extend
 * MomentBase, so it has no type, time or user.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

public class MomentItem {

    public DetailBean content;
    public boolean liked;

    public DetailBean getContent() {
        return content;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setContent(DetailBean content) {
        this.content = content;
    }
}
