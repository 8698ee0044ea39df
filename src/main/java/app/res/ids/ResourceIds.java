/*
 * Holds fourteen int constants, each set once in the static initializer.
 */
package app.res.ids;

public final class ResourceIds {

    public static final int resIdMainIcon;

    public static final int resIdMainTitle;
    public static final int resIdMainBody;
    public static final int resIdMainAction;
    public static final int resIdMainCancel;
    public static final int resIdMainOk;
    public static final int resIdMainClose;
    public static final int resIdMainHeader;
    public static final int resIdMainFooter;
    public static final int resIdMainPanel;
    public static final int resIdMainList;
    public static final int resIdMainTab;
    public static final int resIdMainLabel;
    public static final int resIdMainHint;

    static {
        // Assigning in a static block keeps these from being compile-time constants, so they
        // cannot be switch case labels and are read through class initialization.
        resIdMainIcon = 2131297629;

        resIdMainTitle = 2131297816;

        resIdMainBody = 2131297817;

        resIdMainAction = 2131297818;

        resIdMainCancel = 2131297820;

        resIdMainOk = 2131298051;

        resIdMainClose = 2131298152;

        resIdMainHeader = 2131298158;

        resIdMainFooter = 2131298777;

        resIdMainPanel = 2131298778;

        resIdMainList = 2131298779;

        resIdMainTab = 2131298863;

        resIdMainLabel = 2131298864;

        resIdMainHint = 2131298865;
    }
}
