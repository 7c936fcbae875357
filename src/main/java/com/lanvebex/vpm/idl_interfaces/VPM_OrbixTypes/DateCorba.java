/*
 * Carries a date and time between client and server as a plain value; the fields are public and
 * mutable, and clone gives a separate copy because every field is a primitive int.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

/**
 * Struct for the IDL type VPM_OrbixTypes::DateCorba: a date and a time of day as six long
 * fields (year, month, day, hour, min, sec), in the order DateCorbaHelper reads and writes them.
 */
public final class DateCorba implements Cloneable
{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int sec;

    public DateCorba() {
    }

    /**
     * Stores each value unchanged; nothing checks ranges.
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

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
