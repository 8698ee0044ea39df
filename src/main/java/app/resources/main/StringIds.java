/*
 * Seven int constants, consecutive values assigned in reverse order from main_label down to
 * main_item.
 */
package app.resources.main;

public final class StringIds {
    public static final int main_item = 2131823377;
    public static final int main_item_text = 2131823378;
    public static final int main_dialog = 2131823379;
    public static final int main_button = 2131823380;
    public static final int main_message = 2131823381;
    public static final int main_hint = 2131823382;
    public static final int main_label = 2131823383;
}
