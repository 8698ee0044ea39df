package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

@Keep
public class CoinLogsSum {
    private long sum;

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

}
