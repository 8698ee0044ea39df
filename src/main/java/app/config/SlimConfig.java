package app.config;

import app.model.Item;
import app.model.Rect2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The body slimming panel: the body beautification bundle, one item a parameter (0 to 100 in steps
 * of 1 on the slider) and each parameter's range (default, standard, minimum, maximum).
 */
public class SlimConfig {
    public static final String defaultBundle = "faceunity/assets/graphics/body_slim.bundle";
    public static final String[] KEYS = {"BodySlimStrength", "LegSlimStrength", "WaistSlimStrength",
            "ShoulderSlimStrength", "HipSlimStrength", "HeadSlim", "LegSlim"};

    public static ArrayList<Item> getItems() {
        ArrayList<Item> list = new ArrayList<>();
        for (String key : KEYS) {
            list.add(new Item(key, 0, 100, 1));
        }
        return list;
    }

    /**
     * Every strength runs from 0 to 1; the shoulder is centred (0.5 is no change).
     */
    public static HashMap<String, Rect2> getRectMap() {
        HashMap<String, Rect2> map = new HashMap<>();
        for (String key : KEYS) {
            map.put(key, key.equals("ShoulderSlimStrength") ? new Rect2(0.5, 0.5, 0, 1) : new Rect2(0, 0, 0, 1));
        }
        return map;
    }
}
