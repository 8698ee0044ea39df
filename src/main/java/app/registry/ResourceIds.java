/*
 * Holds 26 named layout constants of type int, all assigned in a static initializer rather than at
 * their declarations. The values are consecutive, starting with layoutDialogCommon and rising by
 * one for each field in declaration order, so layoutWelcome holds the first value plus 25.
 */
package app.registry;

/**
 * 资源 ID 常量类
 */
public final class ResourceIds {

    /**
     * Because these finals are assigned in the static block rather than by constant initializers,
     * they are not compile-time constants. Other classes read them at run time, and they cannot be
     * used as switch case labels.
     */
    public static final int layoutDialogCommon;
    public static final int layoutGiftPanel;
    public static final int layoutRoomHeader;
    public static final int layoutUserCard;
    public static final int layoutMessageItem;
    public static final int layoutSettingsItem;
    public static final int layoutEmptyState;
    public static final int layoutLoading;
    public static final int layoutToolbar;
    public static final int layoutProfile;
    public static final int layoutPicker;
    public static final int layoutRanking;
    public static final int layoutCallPanel;
    public static final int layoutKeyboard;
    public static final int layoutInvite;
    public static final int layoutBanner;
    public static final int layoutFooter;
    public static final int layoutPopup;
    public static final int layoutTabBar;
    public static final int layoutCard;
    public static final int layoutSheet;
    public static final int layoutGrid;
    public static final int layoutBadge;
    public static final int layoutAvatarRow;
    public static final int layoutChatBubble;
    public static final int layoutWelcome;

    static {
        // The run stays unbroken only if every field keeps its own step. A field inserted here
        // without shifting the following values would share a value with another name.
        layoutDialogCommon = 2131822672;
        layoutGiftPanel = 2131822673;
        layoutRoomHeader = 2131822674;
        layoutUserCard = 2131822675;
        layoutMessageItem = 2131822676;
        layoutSettingsItem = 2131822677;
        layoutEmptyState = 2131822678;
        layoutLoading = 2131822679;
        layoutToolbar = 2131822680;
        layoutProfile = 2131822681;
        layoutPicker = 2131822682;
        layoutRanking = 2131822683;
        layoutCallPanel = 2131822684;
        layoutKeyboard = 2131822685;
        layoutInvite = 2131822686;
        layoutBanner = 2131822687;
        layoutFooter = 2131822688;
        layoutPopup = 2131822689;
        layoutTabBar = 2131822690;
        layoutCard = 2131822691;
        layoutSheet = 2131822692;
        layoutGrid = 2131822693;
        layoutBadge = 2131822694;
        layoutAvatarRow = 2131822695;
        layoutChatBubble = 2131822696;
        layoutWelcome = 2131822697;
    }
}
