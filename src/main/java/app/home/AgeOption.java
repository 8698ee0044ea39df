package app.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the user screen's age wheels: the age shown and the value the filter takes. The
 * first entry stands for no limit and has no value.
 */
public class AgeOption {

    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 60;

    public final String text;
    public final Integer value;

    public AgeOption(String text, Integer value) {
        this.text = text;
        this.value = value;
    }

    public static List<AgeOption> buildAgeOptions() {
        List<AgeOption> options = new ArrayList<>();
        options.add(new AgeOption("Any", null));
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            options.add(new AgeOption(String.valueOf(age), age));
        }
        return options;
    }

    public String getText() {
        return text;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
