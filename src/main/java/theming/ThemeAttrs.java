package theming;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Reads attributes of the context's theme.
 */
public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    /** The resolved value, or null when the theme does not define the attribute. */
    public static TypedValue resolveTypedValue(Context context, int attribute) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attribute, value, true) ? value : null;
    }

    public static boolean resolveBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue value = resolveTypedValue(context, attribute);
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : defaultValue;
    }

    /** The attribute's value; a theme without it is an error naming errorMessageComponent. */
    public static int resolveAttribute(Context context, int attribute, String errorMessageComponent) {
        TypedValue value = resolveTypedValue(context, attribute);
        if (value == null) {
            throw new IllegalArgumentException(errorMessageComponent + " requires a value for the "
                    + context.getResources().getResourceName(attribute) + " attribute to be set in your app theme.");
        }
        return value.data;
    }

    public static int resolveViewAttribute(View view, int attribute) {
        return resolveAttribute(view.getContext(), attribute, view.getClass().getCanonicalName());
    }
}
