package com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans;

import androidx.annotation.Keep;
import java.util.List;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

@Keep
public class FocusBean {
    private List<DetailBean> contents;

    public List<DetailBean> getContents() {
        return contents;
    }

    public void setContents(List<DetailBean> contents) {
        this.contents = contents;
    }

}
