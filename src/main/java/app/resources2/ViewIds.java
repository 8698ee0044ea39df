/*
 * Holds a table of public int constants whose names repeat their own values, followed by aliases
 * that read view ids from the generated R class. The literal entries are compile-time constants
 * that javac inlines into any class reading them. Each alias takes whatever value R carries when
 * this class is built. Nothing is computed or stored at runtime, and callers only read the static
 * fields through the class name.
 */
package app.resources2;

public final class ViewIds {
	/**
	 * Entries run in ascending value order from 2131296341 up to 2131298776. Since every name
	 * embeds its value, a field added with a value already present is rejected as a duplicate
	 * name. A new entry belongs between the two neighbours that bracket it numerically.
	 */
	public static final int resourceId2131296341 = 2131296341;
	public static final int resourceId2131296342 = 2131296342;
	public static final int resourceId2131296363 = 2131296363;
	public static final int resourceId2131296364 = 2131296364;
	public static final int resourceId2131296365 = 2131296365;
	public static final int resourceId2131296366 = 2131296366;
	public static final int resourceId2131296389 = 2131296389;
	public static final int resourceId2131296400 = 2131296400;
	public static final int resourceId2131296409 = 2131296409;
	public static final int resourceId2131296414 = 2131296414;
	public static final int resourceId2131296416 = 2131296416;
	public static final int resourceId2131296419 = 2131296419;
	public static final int resourceId2131296465 = 2131296465;
	public static final int resourceId2131296466 = 2131296466;
	public static final int resourceId2131296474 = 2131296474;
	public static final int resourceId2131296502 = 2131296502;
	public static final int resourceId2131296505 = 2131296505;
	/**
	 * From here through 2131296528 the values rise by one at each line, thirteen in all, so any
	 * value from 2131296516 to 2131296528 already has a field and cannot be added again.
	 */
	public static final int resourceId2131296516 = 2131296516;
	public static final int resourceId2131296517 = 2131296517;
	public static final int resourceId2131296518 = 2131296518;
	public static final int resourceId2131296519 = 2131296519;
	public static final int resourceId2131296520 = 2131296520;
	public static final int resourceId2131296521 = 2131296521;
	public static final int resourceId2131296522 = 2131296522;
	public static final int resourceId2131296523 = 2131296523;
	public static final int resourceId2131296524 = 2131296524;
	public static final int resourceId2131296525 = 2131296525;
	public static final int resourceId2131296526 = 2131296526;
	public static final int resourceId2131296527 = 2131296527;
	public static final int resourceId2131296528 = 2131296528;
	public static final int resourceId2131296538 = 2131296538;
	public static final int resourceId2131296639 = 2131296639;
	public static final int resourceId2131296640 = 2131296640;
	public static final int resourceId2131296641 = 2131296641;
	public static final int resourceId2131296643 = 2131296643;
	public static final int resourceId2131296644 = 2131296644;
	public static final int resourceId2131296647 = 2131296647;
	public static final int resourceId2131296649 = 2131296649;
	public static final int resourceId2131296651 = 2131296651;
	public static final int resourceId2131296653 = 2131296653;
	public static final int resourceId2131296654 = 2131296654;
	public static final int resourceId2131296655 = 2131296655;
	/**
	 * Values 2131296665 to 2131296672 run consecutively, eight entries; 2131296673 is then skipped
	 * before the short run 2131296674 to 2131296676.
	 */
	public static final int resourceId2131296665 = 2131296665;
	public static final int resourceId2131296666 = 2131296666;
	public static final int resourceId2131296667 = 2131296667;
	public static final int resourceId2131296668 = 2131296668;
	public static final int resourceId2131296669 = 2131296669;
	public static final int resourceId2131296670 = 2131296670;
	public static final int resourceId2131296671 = 2131296671;
	public static final int resourceId2131296672 = 2131296672;
	public static final int resourceId2131296674 = 2131296674;
	public static final int resourceId2131296675 = 2131296675;
	public static final int resourceId2131296676 = 2131296676;
	public static final int resourceId2131296712 = 2131296712;
	public static final int resourceId2131296743 = 2131296743;
	public static final int resourceId2131296745 = 2131296745;
	public static final int resourceId2131296746 = 2131296746;
	public static final int resourceId2131296748 = 2131296748;
	public static final int resourceId2131296791 = 2131296791;
	public static final int resourceId2131296793 = 2131296793;
	public static final int resourceId2131296794 = 2131296794;
	public static final int resourceId2131296795 = 2131296795;
	public static final int resourceId2131296796 = 2131296796;
	public static final int resourceId2131296798 = 2131296798;
	public static final int resourceId2131296799 = 2131296799;
	public static final int resourceId2131296801 = 2131296801;
	public static final int resourceId2131296802 = 2131296802;
	public static final int resourceId2131296803 = 2131296803;
	public static final int resourceId2131296804 = 2131296804;
	public static final int resourceId2131296835 = 2131296835;
	public static final int resourceId2131296844 = 2131296844;
	public static final int resourceId2131296864 = 2131296864;
	public static final int resourceId2131296865 = 2131296865;
	public static final int resourceId2131296866 = 2131296866;
	public static final int resourceId2131296867 = 2131296867;
	public static final int resourceId2131296869 = 2131296869;
	public static final int resourceId2131296871 = 2131296871;
	public static final int resourceId2131296874 = 2131296874;
	public static final int resourceId2131296875 = 2131296875;
	public static final int resourceId2131296876 = 2131296876;
	public static final int resourceId2131296877 = 2131296877;
	public static final int resourceId2131296879 = 2131296879;
	public static final int resourceId2131296880 = 2131296880;
	public static final int resourceId2131296881 = 2131296881;
	/**
	 * The block starting here holds three unbroken runs: 2131296907 to 2131296920 (fourteen
	 * values), 2131296923 to 2131296928 (six) and 2131296930 to 2131296942 (thirteen). Only
	 * 2131296921, 2131296922, 2131296929 and 2131296943 are free in the span up to 2131296945.
	 */
	public static final int resourceId2131296907 = 2131296907;
	public static final int resourceId2131296908 = 2131296908;
	public static final int resourceId2131296909 = 2131296909;
	public static final int resourceId2131296910 = 2131296910;
	public static final int resourceId2131296911 = 2131296911;
	public static final int resourceId2131296912 = 2131296912;
	public static final int resourceId2131296913 = 2131296913;
	public static final int resourceId2131296914 = 2131296914;
	public static final int resourceId2131296915 = 2131296915;
	public static final int resourceId2131296916 = 2131296916;
	public static final int resourceId2131296917 = 2131296917;
	public static final int resourceId2131296918 = 2131296918;
	public static final int resourceId2131296919 = 2131296919;
	public static final int resourceId2131296920 = 2131296920;
	public static final int resourceId2131296923 = 2131296923;
	public static final int resourceId2131296924 = 2131296924;
	public static final int resourceId2131296925 = 2131296925;
	public static final int resourceId2131296926 = 2131296926;
	public static final int resourceId2131296927 = 2131296927;
	public static final int resourceId2131296928 = 2131296928;
	public static final int resourceId2131296930 = 2131296930;
	public static final int resourceId2131296931 = 2131296931;
	public static final int resourceId2131296932 = 2131296932;
	public static final int resourceId2131296933 = 2131296933;
	public static final int resourceId2131296934 = 2131296934;
	public static final int resourceId2131296935 = 2131296935;
	public static final int resourceId2131296936 = 2131296936;
	public static final int resourceId2131296937 = 2131296937;
	public static final int resourceId2131296938 = 2131296938;
	public static final int resourceId2131296939 = 2131296939;
	public static final int resourceId2131296940 = 2131296940;
	public static final int resourceId2131296941 = 2131296941;
	public static final int resourceId2131296942 = 2131296942;
	public static final int resourceId2131296944 = 2131296944;
	public static final int resourceId2131296945 = 2131296945;
	public static final int resourceId2131296963 = 2131296963;
	public static final int resourceId2131296984 = 2131296984;
	public static final int resourceId2131296986 = 2131296986;
	public static final int resourceId2131296992 = 2131296992;
	public static final int resourceId2131296994 = 2131296994;
	public static final int resourceId2131296996 = 2131296996;
	public static final int resourceId2131297003 = 2131297003;
	public static final int resourceId2131297005 = 2131297005;
	public static final int resourceId2131297013 = 2131297013;
	public static final int resourceId2131297016 = 2131297016;
	public static final int resourceId2131297018 = 2131297018;
	public static final int resourceId2131297020 = 2131297020;
	public static final int resourceId2131297024 = 2131297024;
	public static final int resourceId2131297066 = 2131297066;
	public static final int resourceId2131297128 = 2131297128;
	public static final int resourceId2131297174 = 2131297174;
	public static final int resourceId2131297216 = 2131297216;
	public static final int resourceId2131297226 = 2131297226;
	public static final int resourceId2131297326 = 2131297326;
	public static final int resourceId2131297339 = 2131297339;
	public static final int resourceId2131297340 = 2131297340;
	public static final int resourceId2131297353 = 2131297353;
	public static final int resourceId2131297354 = 2131297354;
	public static final int resourceId2131297372 = 2131297372;
	public static final int resourceId2131297375 = 2131297375;
	public static final int resourceId2131297376 = 2131297376;
	public static final int resourceId2131297443 = 2131297443;
	public static final int resourceId2131297450 = 2131297450;
	public static final int resourceId2131297454 = 2131297454;
	public static final int resourceId2131297457 = 2131297457;
	public static final int resourceId2131297510 = 2131297510;
	public static final int resourceId2131297526 = 2131297526;
	/**
	 * Values 2131297630 to 2131297634 form a run of five consecutive entries, so none of them can
	 * be declared a second time.
	 */
	public static final int resourceId2131297630 = 2131297630;
	public static final int resourceId2131297631 = 2131297631;
	public static final int resourceId2131297632 = 2131297632;
	public static final int resourceId2131297633 = 2131297633;
	public static final int resourceId2131297634 = 2131297634;
	public static final int resourceId2131297647 = 2131297647;
	public static final int resourceId2131297649 = 2131297649;
	public static final int resourceId2131297652 = 2131297652;
	public static final int resourceId2131297655 = 2131297655;
	public static final int resourceId2131297657 = 2131297657;
	/**
	 * From here through 2131297665 the values climb by one, seven entries, after which the table
	 * skips ahead to 2131297692.
	 */
	public static final int resourceId2131297659 = 2131297659;
	public static final int resourceId2131297660 = 2131297660;
	public static final int resourceId2131297661 = 2131297661;
	public static final int resourceId2131297662 = 2131297662;
	public static final int resourceId2131297663 = 2131297663;
	public static final int resourceId2131297664 = 2131297664;
	public static final int resourceId2131297665 = 2131297665;
	public static final int resourceId2131297692 = 2131297692;
	public static final int resourceId2131297707 = 2131297707;
	public static final int resourceId2131297708 = 2131297708;
	public static final int resourceId2131297709 = 2131297709;
	public static final int resourceId2131297713 = 2131297713;
	/**
	 * Here the values climb one per line from 2131297732 to 2131297740, nine entries, before
	 * jumping to 2131297756.
	 */
	public static final int resourceId2131297732 = 2131297732;
	public static final int resourceId2131297733 = 2131297733;
	public static final int resourceId2131297734 = 2131297734;
	public static final int resourceId2131297735 = 2131297735;
	public static final int resourceId2131297736 = 2131297736;
	public static final int resourceId2131297737 = 2131297737;
	public static final int resourceId2131297738 = 2131297738;
	public static final int resourceId2131297739 = 2131297739;
	public static final int resourceId2131297740 = 2131297740;
	public static final int resourceId2131297756 = 2131297756;
	public static final int resourceId2131297757 = 2131297757;
	public static final int resourceId2131297785 = 2131297785;
	public static final int resourceId2131297819 = 2131297819;
	public static final int resourceId2131297821 = 2131297821;
	public static final int resourceId2131297826 = 2131297826;
	public static final int resourceId2131297828 = 2131297828;
	public static final int resourceId2131297839 = 2131297839;
	public static final int resourceId2131297841 = 2131297841;
	public static final int resourceId2131297844 = 2131297844;
	public static final int resourceId2131297845 = 2131297845;
	public static final int resourceId2131297883 = 2131297883;
	public static final int resourceId2131297996 = 2131297996;
	public static final int resourceId2131297998 = 2131297998;
	public static final int resourceId2131298003 = 2131298003;
	public static final int resourceId2131298004 = 2131298004;
	public static final int resourceId2131298093 = 2131298093;
	public static final int resourceId2131298175 = 2131298175;
	public static final int resourceId2131298194 = 2131298194;
	/**
	 * Between the previous entry, 2131298194, and this one, 2131298612, lies the widest gap in the
	 * table: 417 values with no field.
	 */
	public static final int resourceId2131298612 = 2131298612;
	public static final int resourceId2131298723 = 2131298723;
	public static final int resourceId2131298725 = 2131298725;
	public static final int resourceId2131298734 = 2131298734;
	public static final int resourceId2131298736 = 2131298736;
	public static final int resourceId2131298738 = 2131298738;
	public static final int resourceId2131298739 = 2131298739;
	public static final int resourceId2131298745 = 2131298745;
	public static final int resourceId2131298753 = 2131298753;
	public static final int resourceId2131298760 = 2131298760;
	public static final int resourceId2131298774 = 2131298774;
	/**
	 * The top value, 2131298776, sits 16184871 below Integer.MAX_VALUE (2147483647), so every
	 * literal here is a plain int without a long suffix.
	 */
	public static final int resourceId2131298776 = 2131298776;
	
	/**
	 * Public and empty, so an instance can be created but holds nothing, since every member is
	 * static; final only blocks subclassing.
	 */
	public ViewIds(){
	}

	// The builder dialog's views (app.dialog2.DialogBuilder)
	public static final int contentLayout = com.lsx.siyu.R.id.contentLayout;
	/**
	 * Unlike the literal entries above, this alias and the ones around it read their values from
	 * the generated R class at build time, so they follow any renumbering of the resources. If the
	 * matching id is removed from the resources, R loses the field and this line stops compiling.
	 */
	public static final int buttonLayout = com.lsx.siyu.R.id.buttonLayout;
	public static final int message = com.lsx.siyu.R.id.message;
	public static final int negativeButton = com.lsx.siyu.R.id.negativeButton;
	public static final int positiveButton = com.lsx.siyu.R.id.positiveButton;
	/**
	 * Like message above, this reads the app's own R class, not the framework's android.R.id.icon.
	 * Switching the qualifier to android.R would point at a different resource.
	 */
	public static final int icon = com.lsx.siyu.R.id.icon;
	// The IM image preview's download label (imageviewer.OriginImagePreviewFragment)
	public static final int progress_text = com.lsx.siyu.R.id.progress_text;
}
