package com.evdarex.datacenter.http.modules.business.peltelor.im.match.beans;

import androidx.annotation.Keep;

@Keep
public class StartBean {
    private long matchId;

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

}
