/*
 * Holds resource id literals of one type, each named by its own value in hex and listed in
 * ascending order, plus three ids taken from the generated R class. Each literal is fixed in
 * source, so it holds only while the resource build keeps giving that resource the same id.
 */
package app.resources2;

// Resource ids of type 0x11; each constant is named after its own id.
public final class ResourceIds2 {
    /**
     * Worked check of the naming: 0x7F11001C is 2131820572, and the next constant, 0x7F11001D, is
     * one higher at 2131820573.
     */
    public static final int RES_7F11001C = 2131820572;

    public static final int RES_7F11001D = 2131820573;

    /**
     * Ids need not be consecutive: 0x20 after 0x1D skips two values, so here the decimal value
     * jumps by 3, from 2131820573 to 2131820576.
     */
    public static final int RES_7F110020 = 2131820576;

    /**
     * The gap from 0x7F110020 to 0x7F1107DE is 0x7BE, which matches the decimal step from
     * 2131820576 to 2131822558, a difference of 1982.
     */
    public static final int RES_7F1107DE = 2131822558;

    public static final int RES_7F1107E0 = 2131822560;

    public static final int RES_7F1107E1 = 2131822561;

    public static final int RES_7F1107E7 = 2131822567;

    public static final int RES_7F1107F7 = 2131822583;

    public static final int RES_7F11082B = 2131822635;

    public static final int RES_7F11083C = 2131822652;

    public static final int RES_7F11083D = 2131822653;

    public static final int RES_7F11083E = 2131822654;

    public static final int RES_7F110846 = 2131822662;

    public static final int RES_7F110847 = 2131822663;

    public static final int RES_7F110848 = 2131822664;

    public static final int RES_7F11086A = 2131822698;

    /**
     * RES_7F11086E through RES_7F110874 are seven consecutive ids, 2131822702 to 2131822708, each
     * one more than the one before.
     */
    public static final int RES_7F11086E = 2131822702;

    public static final int RES_7F11086F = 2131822703;

    public static final int RES_7F110870 = 2131822704;

    public static final int RES_7F110871 = 2131822705;

    public static final int RES_7F110872 = 2131822706;

    public static final int RES_7F110873 = 2131822707;

    public static final int RES_7F110874 = 2131822708;

    /**
     * These three step by 2 in hex (8F9, 8FB, 8FD), and so by 2 in decimal, 2131822841,
     * 2131822843, 2131822845.
     */
    public static final int RES_7F1108F9 = 2131822841;

    public static final int RES_7F1108FB = 2131822843;

    public static final int RES_7F1108FD = 2131822845;

    public static final int RES_7F110901 = 2131822849;

    public static final int RES_7F110905 = 2131822853;

    public static final int RES_7F110907 = 2131822855;

    public static final int RES_7F110909 = 2131822857;

    public static final int RES_7F110911 = 2131822865;

    /**
     * RES_7F110914 through RES_7F110919 form a run of six, 2131822868 to 2131822873.
     */
    public static final int RES_7F110914 = 2131822868;

    public static final int RES_7F110915 = 2131822869;

    public static final int RES_7F110916 = 2131822870;

    public static final int RES_7F110917 = 2131822871;

    public static final int RES_7F110918 = 2131822872;

    public static final int RES_7F110919 = 2131822873;

    public static final int RES_7F11098A = 2131822986;

    public static final int RES_7F11098B = 2131822987;

    public static final int RES_7F110998 = 2131823000;

    public static final int RES_7F110999 = 2131823001;

    public static final int RES_7F11099A = 2131823002;

    public static final int RES_7F11099C = 2131823004;

    public static final int RES_7F1109A7 = 2131823015;

    public static final int RES_7F1109A8 = 2131823016;

    public static final int RES_7F1109AF = 2131823023;

    public static final int RES_7F1109B1 = 2131823025;

    public static final int RES_7F1109B3 = 2131823027;

    public static final int RES_7F1109B6 = 2131823030;

    public static final int RES_7F1109B7 = 2131823031;

    public static final int RES_7F1109BA = 2131823034;

    public static final int RES_7F1109C0 = 2131823040;

    public static final int RES_7F1109C4 = 2131823044;

    public static final int RES_7F1109D1 = 2131823057;

    public static final int RES_7F1109D2 = 2131823058;

    public static final int RES_7F1109D4 = 2131823060;

    public static final int RES_7F1109D6 = 2131823062;

    public static final int RES_7F1109D7 = 2131823063;

    public static final int RES_7F1109D8 = 2131823064;

    public static final int RES_7F1109DF = 2131823071;

    public static final int RES_7F1109E8 = 2131823080;

    public static final int RES_7F110A17 = 2131823127;

    public static final int RES_7F110A31 = 2131823153;

    /**
     * RES_7F110A34 through RES_7F110A3E form the longest run here, eleven ids from 2131823156 to
     * 2131823166; 0xA3E minus 0xA34 is 10.
     */
    public static final int RES_7F110A34 = 2131823156;

    public static final int RES_7F110A35 = 2131823157;

    public static final int RES_7F110A36 = 2131823158;

    public static final int RES_7F110A37 = 2131823159;

    public static final int RES_7F110A38 = 2131823160;

    public static final int RES_7F110A39 = 2131823161;

    public static final int RES_7F110A3A = 2131823162;

    public static final int RES_7F110A3B = 2131823163;

    public static final int RES_7F110A3C = 2131823164;

    public static final int RES_7F110A3D = 2131823165;

    public static final int RES_7F110A3E = 2131823166;

    public static final int RES_7F110A42 = 2131823170;

    public static final int RES_7F110A69 = 2131823209;

    public static final int RES_7F110A6C = 2131823212;

    public static final int RES_7F110A6D = 2131823213;

    public static final int RES_7F110A6F = 2131823215;

    public static final int RES_7F110A79 = 2131823225;

    public static final int RES_7F110A7A = 2131823226;

    public static final int RES_7F110A7C = 2131823228;

    public static final int RES_7F110A9C = 2131823260;

    public static final int RES_7F110ACB = 2131823307;

    public static final int RES_7F110ACC = 2131823308;

    public static final int RES_7F110AD1 = 2131823313;

    public static final int RES_7F110AD5 = 2131823317;

    public static final int RES_7F110AD6 = 2131823318;

    /**
     * RES_7F110ADC through RES_7F110AE2 are seven consecutive ids, 2131823324 to 2131823330, and
     * the run crosses from suffix ADF to AE0 without a break.
     */
    public static final int RES_7F110ADC = 2131823324;

    public static final int RES_7F110ADD = 2131823325;

    public static final int RES_7F110ADE = 2131823326;

    public static final int RES_7F110ADF = 2131823327;

    public static final int RES_7F110AE0 = 2131823328;

    public static final int RES_7F110AE1 = 2131823329;

    public static final int RES_7F110AE2 = 2131823330;

    public static final int RES_7F110AE4 = 2131823332;

    public static final int RES_7F110AE5 = 2131823333;

    public static final int RES_7F110AEA = 2131823338;

    public static final int RES_7F110AEB = 2131823339;

    public static final int RES_7F110AEC = 2131823340;

    public static final int RES_7F110AEE = 2131823342;

    public static final int RES_7F110AEF = 2131823343;

    public static final int RES_7F110AF0 = 2131823344;

    public static final int RES_7F110AF4 = 2131823348;

    /**
     * RES_7F110AF6 through RES_7F110AFA run five in a row, 2131823350 to 2131823354; AF5 is not
     * listed, so AF4 stands alone before them.
     */
    public static final int RES_7F110AF6 = 2131823350;

    public static final int RES_7F110AF7 = 2131823351;

    public static final int RES_7F110AF8 = 2131823352;

    public static final int RES_7F110AF9 = 2131823353;

    public static final int RES_7F110AFA = 2131823354;

    public static final int RES_7F110AFC = 2131823356;

    public static final int RES_7F110B03 = 2131823363;

    public static final int RES_7F110B04 = 2131823364;

    public static final int RES_7F110B06 = 2131823366;

    public static final int RES_7F110B23 = 2131823395;

    public static final int RES_7F110B27 = 2131823399;

    public static final int RES_7F110B28 = 2131823400;

    public static final int RES_7F110B29 = 2131823401;

    public static final int RES_7F110B41 = 2131823425;

    public static final int RES_7F110B42 = 2131823426;

    public static final int RES_7F110B43 = 2131823427;

    public static final int RES_7F110B4C = 2131823436;

    public static final int RES_7F110B4F = 2131823439;

    public static final int RES_7F110B51 = 2131823441;

    public static final int RES_7F110B52 = 2131823442;

    public static final int RES_7F110B54 = 2131823444;

    public static final int RES_7F110B56 = 2131823446;

    public static final int RES_7F110B57 = 2131823447;

    public static final int RES_7F110B5F = 2131823455;

    public static final int RES_7F110B60 = 2131823456;

    public static final int RES_7F110B61 = 2131823457;

    /**
     * RES_7F110B65 through RES_7F110B69 run five in a row, 2131823461 to 2131823465.
     */
    public static final int RES_7F110B65 = 2131823461;

    public static final int RES_7F110B66 = 2131823462;

    public static final int RES_7F110B67 = 2131823463;

    public static final int RES_7F110B68 = 2131823464;

    public static final int RES_7F110B69 = 2131823465;

    public static final int RES_7F110B6B = 2131823467;

    /**
     * Highest literal here: 0x7F110B6C is 2131823468, so a new literal id placed in order would go
     * after it only if its value is larger.
     */
    public static final int RES_7F110B6C = 2131823468;

    // The IM image preview's texts (imageviewer.OriginImagePreviewFragment)
    public static final int origin_image_loaded = com.lsx.siyu.R.string.origin_image_loaded;
    /**
     * Unlike the literals above, these three read their values from the generated R class's string
     * entries, so they follow whatever id the resource build assigns.
     */
    public static final int save_image = com.lsx.siyu.R.string.save_image;
    public static final int image_saved = com.lsx.siyu.R.string.image_saved;
}
