package app.repository;

import app.model.Ratio;
import app.model.Rect2;
import app.model.Task;
import app.settings.FilterSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The beauty panel's contents: the shared face beauty settings, the filters, the skin and face
 * shape items, and each item's range (default, standard, minimum, maximum).
 */
public class EffectRepository {
    public static FilterSettings filterSettings;

    public static final String[] FILTERS = {"origin", "ziran1", "ziran2", "fennen1", "fennen2", "lengsediao1", "nuansediao1"};
    public static final String[] SKIN = {"blur_level", "color_level", "red_level", "sharpen", "eye_bright", "tooth_whiten",
            "remove_pouch_strength", "remove_nasolabial_folds_strength", "clarity", "delspot_level"};
    public static final String[] SHAPE = {"cheek_thinning", "cheek_v", "cheek_narrow", "cheek_short", "cheek_small",
            "intensity_cheekbones", "intensity_lower_jaw", "eye_enlarging", "intensity_eye_circle", "intensity_chin",
            "intensity_forehead", "intensity_nose", "intensity_mouth", "intensity_canthus", "intensity_eye_space",
            "intensity_eye_rotate", "intensity_long_nose", "intensity_philtrum", "intensity_smile"};

    public static synchronized FilterSettings getFilterSettings() {
        if (filterSettings == null) {
            filterSettings = new FilterSettings();
        }
        return filterSettings;
    }

    public static ArrayList<Ratio> getFilters() {
        ArrayList<Ratio> list = new ArrayList<>();
        for (int i = 0; i < FILTERS.length; i++) {
            list.add(new Ratio(FILTERS[i], i, FILTERS.length));
        }
        return list;
    }

    public static ArrayList<Task> getRatios() {
        return tasks(SKIN);
    }

    public static ArrayList<Task> getSamples() {
        return tasks(SHAPE);
    }

    /**
     * Strengths run from 0 to 1, except the blur level (0 to 6) and the centred shape items
     * (0 to 1 with 0.5 as no change).
     */
    public static HashMap<String, Rect2> getRectMap() {
        HashMap<String, Rect2> map = new HashMap<>();
        for (String key : SKIN) {
            map.put(key, key.equals("blur_level") ? new Rect2(0, 0, 0, 6) : new Rect2(0, 0, 0, 1));
        }
        for (String key : SHAPE) {
            boolean centred = key.startsWith("intensity_") && !key.equals("intensity_cheekbones")
                    && !key.equals("intensity_lower_jaw") && !key.equals("intensity_eye_circle");
            map.put(key, centred ? new Rect2(0.5, 0.5, 0, 1) : new Rect2(0, 0, 0, 1));
        }
        return map;
    }

    private static ArrayList<Task> tasks(String[] keys) {
        ArrayList<Task> list = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            list.add(new Task(keys[i], i, keys.length, 0));
        }
        return list;
    }
}
