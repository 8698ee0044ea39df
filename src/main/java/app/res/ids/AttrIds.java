/*
 * Holds twenty-nine int constants, each assigned exactly once in the static initializer below.
 */
package app.res.ids;

public final class AttrIds {

    public static final int attrIdPrimary;
    public static final int attrIdSecondary;
    public static final int attrIdTertiary;
    public static final int attrIdQuaternary;
    public static final int attrIdQuinary;
    public static final int attrIdSenary;
    public static final int attrIdSeptenary;
    public static final int attrIdOctonary;
    public static final int attrIdNonary;
    public static final int attrIdDenary;
    public static final int attrIdUndenary;
    public static final int attrIdDuodenary;
    public static final int attrIdTredenary;
    public static final int attrIdQuattuordenary;
    public static final int attrIdQuindenary;
    public static final int attrIdSedenary;
    public static final int attrIdSeptendenary;
    public static final int attrIdOctodenary;
    public static final int attrIdNovendenary;
    public static final int attrIdVigintiOne;
    public static final int attrIdVigintiTwo;
    public static final int attrIdVigintiThree;
    public static final int attrIdVigintiFour;
    public static final int attrIdVigintiFive;
    public static final int attrIdVigintiSix;
    public static final int attrIdVigintiSeven;
    public static final int attrIdVigintiEight;
    public static final int attrIdVigintiNine;
    public static final int attrIdTriginta;

    static {
        // The values are set in a static block rather than at their declarations, so these fields
        // are not compile-time constants. Callers read them at run time after class
        // initialization, and the fields cannot serve as switch case labels or annotation values.
        attrIdPrimary = 2131822944;

        // Values mostly rise by one, but this step skips one value, so no field can be computed
        // from its neighbor.
        attrIdSecondary = 2131822952;

        attrIdTertiary = 2131822954;

        attrIdQuaternary = 2131822955;

        attrIdQuinary = 2131822956;

        attrIdSenary = 2131822957;

        attrIdSeptenary = 2131822958;

        attrIdOctonary = 2131822959;

        attrIdNonary = 2131822960;

        attrIdDenary = 2131822961;

        attrIdUndenary = 2131822962;

        attrIdDuodenary = 2131822963;

        attrIdTredenary = 2131822964;

        attrIdQuattuordenary = 2131822965;

        attrIdQuindenary = 2131822966;

        attrIdSedenary = 2131822967;

        attrIdSeptendenary = 2131822968;

        attrIdOctodenary = 2131822969;

        attrIdNovendenary = 2131822970;

        // The sequence skips values here and before the next field as well, so each literal must
        // be kept as written.
        attrIdVigintiOne = 2131822973;

        attrIdVigintiTwo = 2131822975;

        attrIdVigintiThree = 2131822976;

        attrIdVigintiFour = 2131822977;

        attrIdVigintiFive = 2131822978;

        attrIdVigintiSix = 2131822979;

        attrIdVigintiSeven = 2131822980;

        attrIdVigintiEight = 2131822981;

        attrIdVigintiNine = 2131822982;

        attrIdTriginta = 2131822983;
    }
}
