/*
 * Mutable record for one item in an exchange shop: a numeric id, a name, an icon reference, a
 * description and a price, each held in a public field with plain accessors. toString renders all
 * five fields on one line for logging.
 */
package app.beans;

/**
 * 兑换商城商品
 */
public class ExchangeShopItem {
    /** 商品id */
    public long id;
    /** 商品名称 */
    public String name;
    /** 商品Icon */
    public String icon;
    /** 商品描述 */
    public String desc;
    /** 价格 */
    public long price;

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null prints as 'null' and empty text stays
        // visible, e.g. name=''.
        return "ExchangeShopItemBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", price=" + price +
                '}';
    }
}
