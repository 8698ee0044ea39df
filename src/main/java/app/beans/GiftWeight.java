/*
 * Pairs a gift with a weight and orders by weight descending: compareTo returns 1 when this weight
 * is smaller, so a sort puts 0.7 before 0.2.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class GiftWeight implements Comparable<GiftWeight> {

    public ConfigBean.GiftBean gift;
    public double weight;

    @Override
    public int compareTo(GiftWeight other) {
        double delta = weight - other.weight;
        return delta < 0 ? 1 : (delta > 0 ? -1 : 0);
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public double getWeight() {
        return weight;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
