/*
 * Fixed int ids for views, listed in strictly ascending value order, so every name has a distinct
 * value and a switch over them has no overlapping cases.
 */
package app.res;

/**
 * Generated resource id constants.
 */
public final class ViewIds {
    public static final int idTitle     = 0x7f090089;
    /**
     * idButton through idPreview take eight consecutive values, while most of the others are
     * spread apart.
     */
    public static final int idButton    = 0x7f090175;
    public static final int idImage     = 0x7f090176;
    public static final int idText      = 0x7f090177;
    public static final int idProgress  = 0x7f090178;
    public static final int idCancel    = 0x7f090179;
    public static final int idConfirm   = 0x7f09017a;
    public static final int idRoot      = 0x7f09017b;
    public static final int idPreview   = 0x7f09017c;
    public static final int idTimer     = 0x7f090258;
    public static final int idHint      = 0x7f0902c4;
    public static final int idFrame     = 0x7f0903b3;
    public static final int idOverlay   = 0x7f09047c;
    public static final int idLabel     = 0x7f0904d4;
    public static final int idIcon      = 0x7f090536;
    public static final int idContainer = 0x7f090539;
    public static final int idStatus    = 0x7f09055d;
    public static final int idMessage   = 0x7f090651;
    public static final int idBack      = 0x7f090745;
    public static final int idNext      = 0x7f090746;
    public static final int idRetry     = 0x7f090994;
    public static final int idClose     = 0x7f090996;
    public static final int idSwitch    = 0x7f090997;
    public static final int idSubmit    = 0x7f090a2d;
}
