// Stand-in for the danmaku engine's item collection (a renderer library under renamed names, not served): a list visited in order.
package app.danmaku.model;

import java.util.ArrayList;
import java.util.List;

public class Tile {

    public final List<DanmakuItem> items = new ArrayList<>();

    public void add(DanmakuItem item) {
        items.add(item);
    }

    /** Visits each item until the visitor answers 1 (stop); 2 removes the item. */
    public void forEach(Visitor<DanmakuItem> visitor) {
        for (int i = 0; i < items.size(); ) {
            int action = visitor.visit(items.get(i));
            if (action == 1) {
                break;
            } else if (action == 2) {
                items.remove(i);
            } else {
                i++;
            }
        }
        visitor.onFinish();
    }

    public abstract static class Visitor<T> {
        public abstract int visit(T item);

        public void onFinish() {
        }
    }
}
