/*
 * Text element subclass that stores its owning WorldMessage and position, so getNextElem can hand
 * back the element that follows in that message.
 */
package app.im.message;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.evdarex.sliao.manager.world.message.WorldMessage;

/**
 * V2TIMTextElem 的自定义实现
 */
public class TextMessageElem extends V2TIMTextElem {
    public final WorldMessage source;
    public final int index;

    public TextMessageElem(WorldMessage source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public V2TIMElem getNextElem() {
        // No owner means no next element; otherwise the owner is asked for index + 1.
        if (source == null)
            return null;
        return source.getElem(index + 1);
    }
}
