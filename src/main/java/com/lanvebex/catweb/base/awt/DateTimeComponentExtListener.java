package com.lanvebex.catweb.base.awt;

/**
 * Told by a {@link DateTimeComponentExt} whether a date is applied.
 */
public interface DateTimeComponentExtListener {

    /** A date has been entered. */
    public void applyDate();

    /** The date has been cleared. */
    public void resetDate();
}
