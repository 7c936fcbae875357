/*
 * Stand-in for ice.util.Math of the ICE browser library: rounding to a number of decimals.
 */
package ice.util;

public final class Math {

    private Math() {
    }

    /** value rounded half up to the given number of decimals. */
    public static double round(double value, int decimals) {
        return new java.math.BigDecimal(Double.toString(value))
            .setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
