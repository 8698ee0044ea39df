/*
 * Location element subclass that records its owning WorldMessage and its index, so the element
 * chain can move on to the owner's next element.
 */
package app.im.message;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.evdarex.sliao.manager.world.message.WorldMessage;

/**
 * V2TIMLocationElem 的自定义实现
 */
public class LocationMessageElem extends V2TIMLocationElem {
    public final WorldMessage source;
    public final int index;

    public LocationMessageElem(WorldMessage source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public V2TIMElem getNextElem() {
        // A null source means this is treated as the last element; otherwise index + 1 is looked
        // up in the owner.
        if (source == null)
            return null;
        return source.getElem(index + 1);
    }
}
