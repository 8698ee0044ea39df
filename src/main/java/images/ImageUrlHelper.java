package images;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

import app.lantaren.model.RoomMemberItem;

/**
 * Where an image message's picture is on this device: the file the sender picked (primary), the
 * large image once downloaded (secondary), the thumbnail once downloaded (tertiary); null where
 * there is no such file. Downloads go to buildImageKey's path in the app's cache.
 */
public class ImageUrlHelper {

    public static String getPrimaryUrl(RoomMemberItem item) {
        V2TIMImageElem elem = imageOf(item);
        return elem == null ? null : existing(elem.getPath());
    }

    public static String getSecondaryUrl(RoomMemberItem item) {
        return cached(item, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE);
    }

    public static String getTertiaryUrl(RoomMemberItem item) {
        return cached(item, V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB);
    }

    public static String buildImageKey(String uuid, int type) {
        File dir = new File(Utils.getApp().getCacheDir(), "im_image");
        dir.mkdirs();
        return new File(dir, uuid + "_" + type).getPath();
    }

    private static String cached(RoomMemberItem item, int type) {
        V2TIMImageElem elem = imageOf(item);
        if (elem == null) {
            return null;
        }
        for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
            if (image.getType() == type) {
                return existing(buildImageKey(image.getUUID(), type));
            }
        }
        return null;
    }

    private static V2TIMImageElem imageOf(RoomMemberItem item) {
        V2TIMMessage message = item.getMessage();
        return message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE ? null : message.getImageElem();
    }

    private static String existing(String path) {
        return path != null && new File(path).isFile() ? path : null;
    }
}
