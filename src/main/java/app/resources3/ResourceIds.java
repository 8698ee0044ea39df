/*
 * Holds fixed tables of integer attribute IDs as public int arrays, plus a few small int
 * constants. Nothing here computes anything; callers read these arrays by position, so an entry's
 * index, shown in its inline index comment, is part of its meaning. Every array lists its values
 * in ascending order, so the smaller IDs always come first. The same ID often recurs across arrays
 * at different positions, so a position from one table never carries over to another.
 */
package app.resources3;

public final class ResourceIds {

  /**
   * Holds 29 entries at indices 0 to 28. Indices 3 to 8 reappear as indices 5 to 10 of
   * attrIdsThirty, and index 11 (2130968916) is index 5 of attrIdsNine. For example, reading index
   * 3 here and index 5 of attrIdsThirty gives the same ID, 2130968853.
   */
  public static final int[] attrIdsMain = new int[]{
    /* 00 */ 2130968666,
    /* 01 */ 2130968673,
    /* 02 */ 2130968674,
    /* 03 */ 2130968853,
    /* 04 */ 2130968854,
    /* 05 */ 2130968855,
    /* 06 */ 2130968856,
    /* 07 */ 2130968857,
    /* 08 */ 2130968858,
    /* 09 */ 2130968897,
    /* 10 */ 2130968915,
    /* 11 */ 2130968916,
    /* 12 */ 2130968981,
    /* 13 */ 2130969074,
    /* 14 */ 2130969081,
    /* 15 */ 2130969093,
    /* 16 */ 2130969094,
    /* 17 */ 2130969097,
    /* 18 */ 2130969115,
    /* 19 */ 2130969141,
    /* 20 */ 2130969270,
    /* 21 */ 2130969351,
    /* 22 */ 2130969431,
    /* 23 */ 2130969440,
    /* 24 */ 2130969441,
    /* 25 */ 2130969633,
    /* 26 */ 2130969637,
    /* 27 */ 2130969732,
    /* 28 */ 2130969744};
  /**
   * Holds a single entry. The same ID is index 0 of attrIdsSeven and attrIdsQuadC, so position 0
   * reads the same value in all three tables.
   */
  public static final int[] attrIdsAndroidName = new int[]{
    /* 00 */ 16842931};
  /**
   * Holds a single entry that no other table here repeats, so index 0 is its only valid position.
   */
  public static final int[] attrIdsAndroidFlag = new int[]{
    /* 00 */ 16843071};
  /**
   * Has zero length: a loop over it runs no times, and reading index 0 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] attrIdsEmpty = new int[]{};
  /**
   * Five of its six values also sit in attrIdsMain, but at other positions: index 4 here
   * (2130969637) is index 26 there, and index 5 here is index 28 there. Only index 2 (2130968815)
   * appears in no other table.
   */
  public static final int[] attrIdsCompact = new int[]{
    /* 00 */ 2130968666,
    /* 01 */ 2130968673,
    /* 02 */ 2130968815,
    /* 03 */ 2130969074,
    /* 04 */ 2130969637,
    /* 05 */ 2130969744};
  public static final int[] attrIdsPair = new int[]{
    /* 00 */ 2130969001,
    /* 01 */ 2130969123};
  /**
   * Holds eight entries; index 0 (16842994) is also index 1 of attrIdsTripleC.
   */
  public static final int[] attrIdsSet8 = new int[]{
    /* 00 */ 16842994,
    /* 01 */ 2130968745,
    /* 02 */ 2130968746,
    /* 03 */ 2130969258,
    /* 04 */ 2130969259,
    /* 05 */ 2130969346,
    /* 06 */ 2130969535,
    /* 07 */ 2130969537};
  /**
   * Holds the same six values in the same order as attrIdsSixC, so both arrays give identical
   * positions; editing one alone makes them diverge.
   */
  public static final int[] attrIdsAndroidLayout = new int[]{
    /* 00 */ 16843036,
    /* 01 */ 16843156,
    /* 02 */ 16843157,
    /* 03 */ 16843158,
    /* 04 */ 16843532,
    /* 05 */ 16843533};
  /**
   * Index 1 (16843161) is index 0 of attrIdsAndroidBounds and the sole entry of attrIdsSingleF.
   * Index 0 recurs as index 1 of attrIdsSix, index 2 of attrIdsTwentyTwo and index 0 of
   * attrIdsTripleC.
   */
  public static final int[] attrIdsAndroidSize = new int[]{
    /* 00 */ 16842960,
    /* 01 */ 16843161};
  public static final int[] attrIdsAndroidBounds = new int[]{
    /* 00 */ 16843161,
    /* 01 */ 16843849,
    /* 02 */ 16843850,
    /* 03 */ 16843851};
  public static final int[] attrIdsFour = new int[]{
    /* 00 */ 16843033,
    /* 01 */ 2130969553,
    /* 02 */ 2130969730,
    /* 03 */ 2130969731};
  /**
   * Index 0 (16843074) sits at index 2 of attrIdsFourteen, so the same ID moves position between
   * the two tables.
   */
  public static final int[] attrIdsColorSet = new int[]{
    /* 00 */ 16843074,
    /* 01 */ 2130969725,
    /* 02 */ 2130969726,
    /* 03 */ 2130969727};
  public static final int[] attrIdsAndroidBase = new int[]{
    /* 00 */ 16842804,
    /* 01 */ 16843117,
    /* 02 */ 16843118,
    /* 03 */ 16843119,
    /* 04 */ 16843120,
    /* 05 */ 16843666,
    /* 06 */ 16843667};
  /**
   * Holds 21 entries. Index 0 matches index 0 of attrIdsAndroidBase, and indices 15, 16, 19 and 20
   * reappear, still in ascending order, as indices 12 to 15 of attrIdsSixteen.
   */
  public static final int[] attrIdsLarge = new int[]{
    /* 00 */ 16842804,
    /* 01 */ 2130968660,
    /* 02 */ 2130968661,
    /* 03 */ 2130968662,
    /* 04 */ 2130968663,
    /* 05 */ 2130968664,
    /* 06 */ 2130968929,
    /* 07 */ 2130968930,
    /* 08 */ 2130968931,
    /* 09 */ 2130968932,
    /* 10 */ 2130968934,
    /* 11 */ 2130968935,
    /* 12 */ 2130968936,
    /* 13 */ 2130968937,
    /* 14 */ 2130969027,
    /* 15 */ 2130969051,
    /* 16 */ 2130969060,
    /* 17 */ 2130969165,
    /* 18 */ 2130969248,
    /* 19 */ 2130969681,
    /* 20 */ 2130969709};
  /**
   * The largest table, with 127 entries at indices 0 to 126. Because entries ascend, its two
   * smaller IDs sit at indices 0 and 1. Index 1 (16842926) also heads attrIdsNineB, and index 71
   * (2130969093) equals index 15 of attrIdsMain.
   */
  public static final int[] attrIdsHuge = new int[]{
    /* 00 */ 16842839,
    /* 01 */ 16842926,
    /* 02 */ 2130968576,
    /* 03 */ 2130968577,
    /* 04 */ 2130968578,
    /* 05 */ 2130968579,
    /* 06 */ 2130968580,
    /* 07 */ 2130968581,
    /* 08 */ 2130968582,
    /* 09 */ 2130968583,
    /* 10 */ 2130968584,
    /* 11 */ 2130968585,
    /* 12 */ 2130968586,
    /* 13 */ 2130968587,
    /* 14 */ 2130968588,
    /* 15 */ 2130968590,
    /* 16 */ 2130968591,
    /* 17 */ 2130968592,
    /* 18 */ 2130968593,
    /* 19 */ 2130968594,
    /* 20 */ 2130968595,
    /* 21 */ 2130968596,
    /* 22 */ 2130968597,
    /* 23 */ 2130968598,
    /* 24 */ 2130968599,
    /* 25 */ 2130968600,
    /* 26 */ 2130968601,
    /* 27 */ 2130968602,
    /* 28 */ 2130968603,
    /* 29 */ 2130968604,
    /* 30 */ 2130968605,
    /* 31 */ 2130968606,
    /* 32 */ 2130968607,
    /* 33 */ 2130968608,
    /* 34 */ 2130968612,
    /* 35 */ 2130968619,
    /* 36 */ 2130968620,
    /* 37 */ 2130968621,
    /* 38 */ 2130968622,
    /* 39 */ 2130968658,
    /* 40 */ 2130968718,
    /* 41 */ 2130968738,
    /* 42 */ 2130968739,
    /* 43 */ 2130968740,
    /* 44 */ 2130968741,
    /* 45 */ 2130968742,
    /* 46 */ 2130968747,
    /* 47 */ 2130968748,
    /* 48 */ 2130968764,
    /* 49 */ 2130968773,
    /* 50 */ 2130968824,
    /* 51 */ 2130968825,
    /* 52 */ 2130968826,
    /* 53 */ 2130968827,
    /* 54 */ 2130968828,
    /* 55 */ 2130968829,
    /* 56 */ 2130968830,
    /* 57 */ 2130968837,
    /* 58 */ 2130968838,
    /* 59 */ 2130968844,
    /* 60 */ 2130968869,
    /* 61 */ 2130968911,
    /* 62 */ 2130968912,
    /* 63 */ 2130968913,
    /* 64 */ 2130968920,
    /* 65 */ 2130968922,
    /* 66 */ 2130968939,
    /* 67 */ 2130968940,
    /* 68 */ 2130968978,
    /* 69 */ 2130968979,
    /* 70 */ 2130968980,
    /* 71 */ 2130969093,
    /* 72 */ 2130969110,
    /* 73 */ 2130969254,
    /* 74 */ 2130969255,
    /* 75 */ 2130969256,
    /* 76 */ 2130969257,
    /* 77 */ 2130969260,
    /* 78 */ 2130969261,
    /* 79 */ 2130969262,
    /* 80 */ 2130969263,
    /* 81 */ 2130969264,
    /* 82 */ 2130969265,
    /* 83 */ 2130969266,
    /* 84 */ 2130969267,
    /* 85 */ 2130969268,
    /* 86 */ 2130969379,
    /* 87 */ 2130969380,
    /* 88 */ 2130969381,
    /* 89 */ 2130969430,
    /* 90 */ 2130969432,
    /* 91 */ 2130969452,
    /* 92 */ 2130969455,
    /* 93 */ 2130969456,
    /* 94 */ 2130969457,
    /* 95 */ 2130969475,
    /* 96 */ 2130969476,
    /* 97 */ 2130969477,
    /* 98 */ 2130969478,
    /* 99 */ 2130969549,
    /* 100 */ 2130969550,
    /* 101 */ 2130969644,
    /* 102 */ 2130969692,
    /* 103 */ 2130969694,
    /* 104 */ 2130969695,
    /* 105 */ 2130969696,
    /* 106 */ 2130969698,
    /* 107 */ 2130969699,
    /* 108 */ 2130969700,
    /* 109 */ 2130969701,
    /* 110 */ 2130969704,
    /* 111 */ 2130969705,
    /* 112 */ 2130969747,
    /* 113 */ 2130969748,
    /* 114 */ 2130969749,
    /* 115 */ 2130969750,
    /* 116 */ 2130969831,
    /* 117 */ 2130969848,
    /* 118 */ 2130969849,
    /* 119 */ 2130969850,
    /* 120 */ 2130969851,
    /* 121 */ 2130969852,
    /* 122 */ 2130969853,
    /* 123 */ 2130969854,
    /* 124 */ 2130969855,
    /* 125 */ 2130969856,
    /* 126 */ 2130969857};
  /**
   * Its values are 2130969491 and 2130969492; attrIdsFive continues that run from 2130969493 at
   * its index 1.
   */
  public static final int[] attrIdsTwin = new int[]{
    /* 00 */ 2130969491,
    /* 01 */ 2130969492};
  public static final int[] attrIdsFive = new int[]{
    /* 00 */ 2130968655,
    /* 01 */ 2130969493,
    /* 02 */ 2130969494,
    /* 03 */ 2130969495,
    /* 04 */ 2130969496};
  public static final int[] attrIdsSingleton = new int[]{
    /* 00 */ 2130968625};
  /**
   * Its two values run on directly after the last entry of attrIdsFive, and the single entry of
   * attrIdsSingleD follows them.
   */
  public static final int[] attrIdsDuo = new int[]{
    /* 00 */ 2130969497,
    /* 01 */ 2130969498};
  /**
   * Index 0 (16843173) is also index 0 of attrIdsDuoC.
   */
  public static final int[] attrIdsMixed = new int[]{
    /* 00 */ 16843173,
    /* 01 */ 16843551,
    /* 02 */ 16844359,
    /* 03 */ 2130968626,
    /* 04 */ 2130969161};
  public static final int[] attrIdsQuad = new int[]{
    /* 00 */ 16843015,
    /* 01 */ 2130968743,
    /* 02 */ 2130968749,
    /* 03 */ 2130968750};
  public static final int[] attrIdsPairB = new int[]{
    /* 00 */ 2130969160,
    /* 01 */ 2130969625};
  public static final int[] attrIdsSeven = new int[]{
    /* 00 */ 16842931,
    /* 01 */ 2130969171,
    /* 02 */ 2130969172,
    /* 03 */ 2130969173,
    /* 04 */ 2130969218,
    /* 05 */ 2130969230,
    /* 06 */ 2130969231};
  /**
   * Its four values are consecutive, 2130969500 to 2130969503; attrIdsPairE continues at
   * 2130969504 and attrIdsSeptet at 2130969506.
   */
  public static final int[] attrIdsQuadB = new int[]{
    /* 00 */ 2130969500,
    /* 01 */ 2130969501,
    /* 02 */ 2130969502,
    /* 03 */ 2130969503};
  public static final int[] attrIdsPairE = new int[]{
    /* 00 */ 2130969504,
    /* 01 */ 2130969505};
  /**
   * Its seven values are consecutive, 2130969506 to 2130969512; the sole entry of attrIdsSingleB
   * is the next value, 2130969513, and attrIdsSixB starts at 2130969514.
   */
  public static final int[] attrIdsSeptet = new int[]{
    /* 00 */ 2130969506,
    /* 01 */ 2130969507,
    /* 02 */ 2130969508,
    /* 03 */ 2130969509,
    /* 04 */ 2130969510,
    /* 05 */ 2130969511,
    /* 06 */ 2130969512};
  public static final int[] attrIdsOctet = new int[]{
    /* 00 */ 2130968653,
    /* 01 */ 2130968654,
    /* 02 */ 2130968702,
    /* 03 */ 2130968823,
    /* 04 */ 2130968933,
    /* 05 */ 2130969067,
    /* 06 */ 2130969548,
    /* 07 */ 2130969713};
  /**
   * Its seven values are consecutive, 2130969052 to 2130969058.
   */
  public static final int[] attrIdsSeptetB = new int[]{
    /* 00 */ 2130969052,
    /* 01 */ 2130969053,
    /* 02 */ 2130969054,
    /* 03 */ 2130969055,
    /* 04 */ 2130969056,
    /* 05 */ 2130969057,
    /* 06 */ 2130969058};
  public static final int[] attrIdsDecet = new int[]{
    /* 00 */ 16844082,
    /* 01 */ 16844083,
    /* 02 */ 16844095,
    /* 03 */ 16844143,
    /* 04 */ 16844144,
    /* 05 */ 2130969050,
    /* 06 */ 2130969059,
    /* 07 */ 2130969060,
    /* 08 */ 2130969061,
    /* 09 */ 2130969773};
  public static final int[] attrIdsTwelve = new int[]{
    /* 00 */ 16843165,
    /* 01 */ 16843166,
    /* 02 */ 16843169,
    /* 03 */ 16843170,
    /* 04 */ 16843171,
    /* 05 */ 16843172,
    /* 06 */ 16843265,
    /* 07 */ 16843275,
    /* 08 */ 16844048,
    /* 09 */ 16844049,
    /* 10 */ 16844050,
    /* 11 */ 16844051};
  public static final int[] attrIdsDuoC = new int[]{
    /* 00 */ 16843173,
    /* 01 */ 16844052};
  /**
   * Index 5 (2130968916) is the same ID as index 11 of attrIdsMain.
   */
  public static final int[] attrIdsNine = new int[]{
    /* 00 */ 16842927,
    /* 01 */ 16842948,
    /* 02 */ 16843046,
    /* 03 */ 16843047,
    /* 04 */ 16843048,
    /* 05 */ 2130968916,
    /* 06 */ 2130968921,
    /* 07 */ 2130969311,
    /* 08 */ 2130969531};
  public static final int[] attrIdsQuadC = new int[]{
    /* 00 */ 16842931,
    /* 01 */ 16842996,
    /* 02 */ 16842997,
    /* 03 */ 16843137};
  public static final int[] attrIdsPairC = new int[]{
    /* 00 */ 16843436,
    /* 01 */ 16843437};
  public static final int[] attrIdsSix = new int[]{
    /* 00 */ 16842766,
    /* 01 */ 16842960,
    /* 02 */ 16843156,
    /* 03 */ 16843230,
    /* 04 */ 16843231,
    /* 05 */ 16843232};
  /**
   * Holds 23 entries at indices 0 to 22, so any loop bound must come from length rather than from
   * a fixed count.
   */
  public static final int[] attrIdsTwentyTwo = new int[]{
    /* 00 */ 16842754,
    /* 01 */ 16842766,
    /* 02 */ 16842960,
    /* 03 */ 16843014,
    /* 04 */ 16843156,
    /* 05 */ 16843230,
    /* 06 */ 16843231,
    /* 07 */ 16843233,
    /* 08 */ 16843234,
    /* 09 */ 16843235,
    /* 10 */ 16843236,
    /* 11 */ 16843237,
    /* 12 */ 16843375,
    /* 13 */ 2130968589,
    /* 14 */ 2130968609,
    /* 15 */ 2130968611,
    /* 16 */ 2130968627,
    /* 17 */ 2130968852,
    /* 18 */ 2130969107,
    /* 19 */ 2130969108,
    /* 20 */ 2130969360,
    /* 21 */ 2130969526,
    /* 22 */ 2130969752};
  /**
   * Index 0 (16842926) is also index 1 of attrIdsHuge.
   */
  public static final int[] attrIdsNineB = new int[]{
    /* 00 */ 16842926,
    /* 01 */ 16843052,
    /* 02 */ 16843053,
    /* 03 */ 16843054,
    /* 04 */ 16843055,
    /* 05 */ 16843056,
    /* 06 */ 16843057,
    /* 07 */ 2130969436,
    /* 08 */ 2130969630};
  public static final int[] attrIdsSingleB = new int[]{
    /* 00 */ 2130969513};
  /**
   * Index 0 (16843126) recurs as index 1 of attrIdsFiveB.
   */
  public static final int[] attrIdsTriple = new int[]{
    /* 00 */ 16843126,
    /* 01 */ 16843465,
    /* 02 */ 2130969367};
  public static final int[] attrIdsSingleC = new int[]{
    /* 00 */ 2130969619};
  public static final int[] attrIdsPairD = new int[]{
    /* 00 */ 2130969369,
    /* 01 */ 2130969375};
  /**
   * Its six values are consecutive, 2130969514 to 2130969519, and the sole entry of
   * attrIdsSingleE, 2130969520, follows them.
   */
  public static final int[] attrIdsSixB = new int[]{
    /* 00 */ 2130969514,
    /* 01 */ 2130969515,
    /* 02 */ 2130969516,
    /* 03 */ 2130969517,
    /* 04 */ 2130969518,
    /* 05 */ 2130969519};
  /**
   * Holds 17 entries; index 0 (16842970) also sits at index 1 of attrIdsFiveC.
   */
  public static final int[] attrIdsSeventeen = new int[]{
    /* 00 */ 16842970,
    /* 01 */ 16843039,
    /* 02 */ 16843296,
    /* 03 */ 16843364,
    /* 04 */ 2130968808,
    /* 05 */ 2130968845,
    /* 06 */ 2130968905,
    /* 07 */ 2130969070,
    /* 08 */ 2130969109,
    /* 09 */ 2130969166,
    /* 10 */ 2130969448,
    /* 11 */ 2130969449,
    /* 12 */ 2130969473,
    /* 13 */ 2130969474,
    /* 14 */ 2130969632,
    /* 15 */ 2130969641,
    /* 16 */ 2130969833};
  public static final int[] attrIdsSingleD = new int[]{
    /* 00 */ 2130969499};
  /**
   * Index 4 (2130969431) is shared with index 22 of attrIdsMain and index 17 of attrIdsThirty.
   */
  public static final int[] attrIdsFiveB = new int[]{
    /* 00 */ 16842930,
    /* 01 */ 16843126,
    /* 02 */ 16843131,
    /* 03 */ 16843362,
    /* 04 */ 2130969431};
  public static final int[] attrIdsSingleE = new int[]{
    /* 00 */ 2130969520};
  public static final int[] attrIdsSixC = new int[]{
    /* 00 */ 16843036,
    /* 01 */ 16843156,
    /* 02 */ 16843157,
    /* 03 */ 16843158,
    /* 04 */ 16843532,
    /* 05 */ 16843533};
  public static final int[] attrIdsSingleF = new int[]{
    /* 00 */ 16843161};
  public static final int[] attrIdsFourteen = new int[]{
    /* 00 */ 16843044,
    /* 01 */ 16843045,
    /* 02 */ 16843074,
    /* 03 */ 2130969534,
    /* 04 */ 2130969551,
    /* 05 */ 2130969642,
    /* 06 */ 2130969643,
    /* 07 */ 2130969645,
    /* 08 */ 2130969719,
    /* 09 */ 2130969720,
    /* 10 */ 2130969721,
    /* 11 */ 2130969756,
    /* 12 */ 2130969763,
    /* 13 */ 2130969764};
  /**
   * Holds 16 entries; its last four come from attrIdsLarge, so a change to one of those IDs must
   * be made in both tables.
   */
  public static final int[] attrIdsSixteen = new int[]{
    /* 00 */ 16842901,
    /* 01 */ 16842902,
    /* 02 */ 16842903,
    /* 03 */ 16842904,
    /* 04 */ 16842906,
    /* 05 */ 16842907,
    /* 06 */ 16843105,
    /* 07 */ 16843106,
    /* 08 */ 16843107,
    /* 09 */ 16843108,
    /* 10 */ 16843692,
    /* 11 */ 16844165,
    /* 12 */ 2130969051,
    /* 13 */ 2130969060,
    /* 14 */ 2130969681,
    /* 15 */ 2130969709};
  /**
   * Holds 30 entries. Besides the run it shares with attrIdsMain, its indices 11, 18 and 21 match
   * Main indices 20, 25 and 27.
   */
  public static final int[] attrIdsThirty = new int[]{
    /* 00 */ 16842927,
    /* 01 */ 16843072,
    /* 02 */ 2130968744,
    /* 03 */ 2130968817,
    /* 04 */ 2130968818,
    /* 05 */ 2130968853,
    /* 06 */ 2130968854,
    /* 07 */ 2130968855,
    /* 08 */ 2130968856,
    /* 09 */ 2130968857,
    /* 10 */ 2130968858,
    /* 11 */ 2130969270,
    /* 12 */ 2130969271,
    /* 13 */ 2130969303,
    /* 14 */ 2130969312,
    /* 15 */ 2130969348,
    /* 16 */ 2130969349,
    /* 17 */ 2130969431,
    /* 18 */ 2130969633,
    /* 19 */ 2130969635,
    /* 20 */ 2130969636,
    /* 21 */ 2130969732,
    /* 22 */ 2130969736,
    /* 23 */ 2130969737,
    /* 24 */ 2130969738,
    /* 25 */ 2130969739,
    /* 26 */ 2130969740,
    /* 27 */ 2130969741,
    /* 28 */ 2130969742,
    /* 29 */ 2130969743};
  /**
   * Its three values are consecutive, 2130969521 to 2130969523, starting right after the entry of
   * attrIdsSingleE.
   */
  public static final int[] attrIdsTrio = new int[]{
    /* 00 */ 2130969521,
    /* 01 */ 2130969522,
    /* 02 */ 2130969523};
  public static final int[] attrIdsFiveC = new int[]{
    /* 00 */ 16842752,
    /* 01 */ 16842970,
    /* 02 */ 2130969371,
    /* 03 */ 2130969374,
    /* 04 */ 2130969711};
  public static final int[] attrIdsTripleB = new int[]{
    /* 00 */ 16842964,
    /* 01 */ 2130968675,
    /* 02 */ 2130968676};
  /**
   * Holds three entries. Index 0 matches index 0 of attrIdsAndroidSize, and index 1 equals index 0
   * of attrIdsSet8.
   */
  public static final int[] attrIdsTripleC = new int[]{
    /* 00 */ 16842960,
    /* 01 */ 16842994,
    /* 02 */ 16842995};

  /**
   * POSITION_0 and POSITION_1 hold 0 and 1. As plain ints they compare equal to KIND_0, KIND_1 and
   * MODE_0 of the same value, so the type alone cannot keep the groups apart.
   */
  public static final int POSITION_0 = 0;
  public static final int POSITION_1 = 1;
  /**
   * KIND_0 to KIND_5 cover the contiguous range 0 to 5, so a value v matches a listed kind exactly
   * when 0 <= v <= 5; for example 6 matches none.
   */
  public static final int KIND_0 = 0;
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;
  public static final int KIND_3 = 3;
  public static final int KIND_4 = 4;
  public static final int KIND_5 = 5;
  /**
   * MODE_0 is the only mode constant, and its value is 0.
   */
  public static final int MODE_0 = 0;
}
