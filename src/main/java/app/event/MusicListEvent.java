/*
 * Event for a list of MusicBean entries. getMusicList reads through super.getData, so any getData
 * override added in this class would not affect it.
 */
package app.event;

import com.evdarex.datacenter.http.modules.base.user.music.beans.ListBean;

import java.util.List;

public class MusicListEvent extends DataEvent<List<ListBean.MusicBean>> {
    public MusicListEvent(List<ListBean.MusicBean> data) {
        super(data);
    }

    public List<ListBean.MusicBean> getMusicList() {
        return super.getData();
    }
}
