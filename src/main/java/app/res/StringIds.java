/*
 * Fixed int ids for string resources under readable names. The values rise in name order but with
 * gaps, for example between strCancel and strConfirm and between strPause and strResume, so each
 * id must be used by its name and none computed from another.
 */
package app.res;

/**
 * Generated resource id constants.
 */
public final class StringIds {
    public static final int strTitle    = 0x7f110924;
    public static final int strCancel   = 0x7f110936;
    public static final int strConfirm  = 0x7f110938;
    public static final int strRetry    = 0x7f11093a;
    public static final int strLoading  = 0x7f11093f;
    public static final int strError    = 0x7f110940;
    public static final int strDone     = 0x7f110941;
    public static final int strHint     = 0x7f11094a;
    public static final int strPrompt   = 0x7f11094b;
    public static final int strTimeout  = 0x7f11094c;
    public static final int strNetwork  = 0x7f110953;
    public static final int strBack     = 0x7f110956;
    public static final int strNext     = 0x7f110957;
    public static final int strSkip     = 0x7f110958;
    public static final int strAgree    = 0x7f110959;
    public static final int strDecline  = 0x7f11095a;
    public static final int strUpload   = 0x7f11095b;
    public static final int strRecord   = 0x7f11095c;
    public static final int strStop     = 0x7f11095d;
    public static final int strPause    = 0x7f11095e;
    public static final int strResume   = 0x7f11096b;
    public static final int strClose    = 0x7f11096c;
    public static final int strSave     = 0x7f11096d;
    public static final int strShare    = 0x7f11096e;
    /**
     * The six numbered labels are separate constants with their own values.
     */
    public static final int strLabel1   = 0x7f110979;
    public static final int strLabel2   = 0x7f11097a;
    public static final int strLabel3   = 0x7f11097b;
    public static final int strLabel4   = 0x7f11097c;
    public static final int strLabel5   = 0x7f11097d;
    public static final int strLabel6   = 0x7f11097e;
}
