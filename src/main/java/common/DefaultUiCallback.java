package common;

import com.dtf.face.api.IDTUIListener;

/**
 * The face scan's UI listener when the app gives none.
 */
public class DefaultUiCallback implements IDTUIListener {
}
