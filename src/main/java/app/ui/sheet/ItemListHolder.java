/*
 * Holds a public list of ItemGroup entries, which is null until assigned.
 */
package app.ui.sheet;

import app.model2.ItemGroup;

import java.util.List;

public class ItemListHolder {

    public List<ItemGroup> items;

    public List<ItemGroup> getItems() {
        return items;
    }
}
