package app.config;

import app.model.Label;

import java.util.ArrayList;

/**
 * The sticker panel: the first label has no text and clears the sticker; the others name a
 * sticker bundle.
 */
public class StickerConfig {
    public static final String[] PATHS = {"", "faceunity/assets/sticker/cat.bundle",
            "faceunity/assets/sticker/rabbit.bundle", "faceunity/assets/sticker/glasses.bundle"};

    public static ArrayList<Label> getLabels() {
        ArrayList<Label> list = new ArrayList<>();
        for (int i = 0; i < PATHS.length; i++) {
            list.add(new Label(i, PATHS[i]));
        }
        return list;
    }
}
