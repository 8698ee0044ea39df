/*
 * Mutable holder for one boolean flag, which callers may overwrite after construction.
 */
package app.event;

public class BooleanHolder2 {
    public boolean flag;
    public BooleanHolder2(boolean flag) {
        this.flag = flag;
    }
}
