package app.config;

import app.model.Sample;

import java.util.ArrayList;

/**
 * The beauty panel's colour filters: "origin" (index 0) has no kind and applies no filter; the others
 * name the filter in the face beautification bundle, each at the default rate.
 */
public class FilterConfig {
    public static final String filterBundle = "faceunity/assets/graphics/face_beautification.bundle";
    public static final String[] NAMES = {"origin", "ziran1", "ziran2", "fennen1", "fennen2", "lengsediao1", "nuansediao1"};

    public static ArrayList<Sample> getItems() {
        ArrayList<Sample> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(new Sample(NAMES[i], NAMES.length, i, i == 0 ? null : NAMES[i]));
        }
        return list;
    }
}
