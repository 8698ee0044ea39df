package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMPayNotify extends BaseNotify<PelteLorIMPayNotify.PelteLorIMPayData> {
    @Keep
    public static class PelteLorIMPayData {
        private long price;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

    }
}
