/*
 * Pairs a name with an int count. Both are set by the constructor, and only the name has a setter.
 */
package app.beans;

public class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
