/*
 * Wraps the SDK custom element so it remembers its owning WorldMessage and its position there,
 * letting the element chain continue through that message.
 */
package app.im.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.evdarex.sliao.manager.world.message.WorldMessage;

/**
 * V2TIMCustomElem 的自定义实现
 */
public class CustomMessageElem extends V2TIMCustomElem {
    public final WorldMessage source;
    public final int index;

    public CustomMessageElem(WorldMessage source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public V2TIMElem getNextElem() {
        // A null owner ends the chain; otherwise the owner decides what position index + 1 holds.
        if (source == null)
            return null;
        return source.getElem(index + 1);
    }
}
