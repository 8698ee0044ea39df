package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMIncomeNotify extends BaseNotify<PelteLorIMIncomeNotify.PelteLorIMIncomeData> {
    @Keep
    public static class PelteLorIMIncomeData {
        private long pay;
        private long income;

        public long getPay() {
            return pay;
        }

        public void setPay(long pay) {
            this.pay = pay;
        }

        public long getIncome() {
            return income;
        }

        public void setIncome(long income) {
            this.income = income;
        }

    }
}
