package app.resources2;

import com.lsx.siyu.R;

/**
 * Colours of the conversation rows: the background of a pinned row and the text colour of a
 * summary line.
 */
public final class ColorIds {
	public static final int selectedBackground = R.color.conversation_selected_background;
	public static final int summaryTextColor = R.color.conversation_summary_text;
}
