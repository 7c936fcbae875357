/*
 * Holds a date and time of day as six public int fields that CORBA code reads and sets directly.
 * DateCorbaHelper marshals the fields in declaration order, and DateCorbaHolder wraps an instance
 * for streaming.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

/**
 * Plain data struct for the DateCorba IDL type: a date and time of day as six long fields, with
 * clone().
 */
public final class DateCorba
        implements Cloneable
{
    // Instance variables (possibly not initialised)
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int sec;

    // Constructors
    public DateCorba()
    {
    }

    /**
     * Stores each argument as given with no range check, so values such as month 13 or sec 61 are
     * kept unchanged.
     */
    public DateCorba(int year, int month, int day, int hour, int min, int sec)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public Object clone()
    {
        try {
            // Only int fields, so the shallow copy is a full copy.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
