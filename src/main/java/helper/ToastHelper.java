package helper;

import toast.MimeUtils;

/**
 * The app's toast under the name some screens use.
 */
public class ToastHelper extends MimeUtils {
}
