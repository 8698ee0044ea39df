package gallery;

import app.usermodel.MediaItem;

/**
 * One image of a moment handed to the preview: the preview entry with its address set under the
 * name the moment screens use.
 */
public class PreviewImageInfo extends MediaItem {

    public void setKey(String key) {
        setRawUrl(key);
    }
}
