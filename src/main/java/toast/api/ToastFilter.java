/*
 * Predicate that accepts or rejects based on a MimeUtils config.
 */
package toast.api;

import toastconfig.MimeUtils;

public interface ToastFilter {
    boolean accepts(MimeUtils config);
}
