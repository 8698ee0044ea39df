/*
 * Model for a titled group of Item objects with a count, level and position, all read through
 * getters.
 */
package app.model2;

import java.util.ArrayList;

public class ItemGroup 
{
    public String title;
    public String subtitle;
    public int count;
    /**
     * Starts empty rather than null, and getItems() returns this same list. The count field is
     * separate and is not derived from its size.
     */
    public ArrayList<Item> items = new ArrayList<>();
    public int level;
    public int position;


    public ArrayList<Item> getItems() 
    {
        return items;
    }

    public int getCount()
    {
        return count;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public int getLevel()
    {
        return level;
    }

    public int getPosition() 
    {
        return position;
    }

}
