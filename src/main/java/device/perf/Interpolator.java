/*
 * Gives the linear offset below a band's top that the scorers subtract.
 */
package device.perf;

/**
 * 线性内插法计算
 *
 */
public class Interpolator {
    public static double interpolate(double base, double baseMin, double valueMaxDifference, double baseMaxDifference){
        return (baseMin - base) * valueMaxDifference / baseMaxDifference;
    }
}
