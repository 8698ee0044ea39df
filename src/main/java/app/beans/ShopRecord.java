/*
 * Mutable record of a shop entry with a numeric id, a title and a price span held as a double
 * minimum and maximum. All are exposed through public fields and accessors, and the two prices are
 * stored as given.
 */
package app.beans;

public class ShopRecord {
    public long id;
    public String title;
    public double minPrice;
    public double maxPrice;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }
}
