// Stand-in for the IM UI kit's message helper (renamed; not served): where the original image of an image message is kept on this device.
package messages;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import imcache.ImageCache;

public final class MessageUtils {

    private MessageUtils() {
    }

    /** Null when the message carries no original image. */
    public static String getOriginImagePath(V2TIMMessage message) {
        V2TIMImageElem elem = message.getImageElem();
        if (elem == null || elem.getImageList() == null) {
            return null;
        }
        for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
            if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                return ImageCache.getImagePath(image.getUUID(), image.getType());
            }
        }
        return null;
    }
}
