package app.resources2;

// Resource ids of type 0x12; each constant is named after its own id.
public final class ResourceIdsAlt {
    /**
     * Type 0x12 starts at 0x7F120000, which is 2131886080. Adding entry 0xE8 (232) gives
     * 2131886312.
     */
    public static final int RES_7F1200E8 = 2131886312;

    public static final int RES_7F120139 = 2131886393;

    public static final int RES_7F120308 = 2131886856;

    // The chat image preview's theme (this class holds style ids; PhotoViewCustomActivity reads it as its theme)
    public static final int previewLayout = com.lsx.siyu.R.style.app_theme_preview_fullscreen;

    // The builder dialog's theme (app.dialog2.DialogBuilder)
    public static final int dialogTheme = com.lsx.siyu.R.style.dialogTheme;
}
