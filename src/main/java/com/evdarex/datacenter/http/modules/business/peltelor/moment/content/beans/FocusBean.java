package com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class FocusBean {
    private List<Object> contents;

    public List<Object> getContents() {
        return contents;
    }

    public void setContents(List<Object> contents) {
        this.contents = contents;
    }

}
