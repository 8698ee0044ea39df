/*
 * Groups priced gift entries, each a GiftBean with a double price, together with a total. The
 * total is set on its own, and nothing here links it to the size of items or to the sum of the
 * prices.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class GiftBundle {

    public int total;
    public List<BundleEntry> items;

    public List<BundleEntry> getItems() {
        return items;
    }

    public void setItems(List<BundleEntry> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class BundleEntry {

        public ConfigBean.GiftBean gift;
        public double price;

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public double getPrice() {
            return price;
        }

        public void setGift(ConfigBean.GiftBean gift) {
            this.gift = gift;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
