package com.evdarex.datacenter.repository.beans;

import androidx.annotation.Keep;
import com.evdarex.datacenter.db.entity.TUser;
import java.util.List;

@Keep
public class PelteLorInvitationIncomeDetailBean {
    private List<ItemBean> items;

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    @Keep
    public static class ItemBean {
        private TUser user;
        private String amount;

        public TUser getUser() {
            return user;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
