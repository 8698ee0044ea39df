package app.model2;

/*
    Both Item and ItemGroup have getters and nothing else since its a Model class
*/

public class Item 
{    
    /**
     * The fields are public and unchecked. Nothing here enforces that startIndex is not greater
     * than endIndex.
     */
    public String name;
    public String description;
    public int startIndex;
    public int endIndex;

    public String getName() 
    {
        return name;
    }

    /**
     * The value comes straight from the field, with no range check.
     */
    public int getEndIndex()
    {
        return endIndex;
    }

    public String getDescription()
    {
        return description;
    }

    public int getStartIndex()
    {
        return startIndex;
    }
}
