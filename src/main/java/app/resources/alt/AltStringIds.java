/*
 * Int constants with the same names as StringIds plus main_item_icon, but with different values,
 * which run consecutively from main_label to main_item_icon.
 */
package app.resources.alt;

public final class AltStringIds {
    public static final int main_label = 2131823384;
    public static final int main_hint = 2131823385;
    public static final int main_message = 2131823386;
    public static final int main_button = 2131823387;
    public static final int main_dialog = 2131823388;
    public static final int main_item = 2131823389;
    public static final int main_item_text = 2131823390;
    public static final int main_item_icon = 2131823391;
}
