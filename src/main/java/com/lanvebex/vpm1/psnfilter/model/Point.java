package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

/**
 * Class representing a 3 dimension point.
 */
public class Point {

    /** Coordinates in X, Y and Z */
    public double x, y, z;

    /**
     * Constructor.
     */
    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Constructor.
     */
    public Point() {
        x = 0;
        y = 0;
        z = 0;
    }

    /**
     * Gets a String format for a Point.
     * The format is : "x;y;z".
     */
    public String toString() {
        // Uses Double's string form, so whole values print as "1.0". Point.fromString can read
        // this output back.
        StringBuilder buff = new StringBuilder();
        buff.append(x);
        buff.append(SEP);
        buff.append(y);
        buff.append(SEP);
        buff.append(z);
        return buff.toString();
    }

    /**
     * Parses the three coordinates in order, so if y or z fails, the earlier coordinates are
     * already overwritten. The ParseException carries the NumberFormatException message and always
     * has offset 0.
     */
    public void fromString(String sx, String sy, String sz) throws ParseException {
        try { x = Double.parseDouble(sx); }
        catch (NumberFormatException ex) { throw new ParseException(ex.getMessage(), 0); }
        try { y = Double.parseDouble(sy); }
        catch (NumberFormatException ex) { throw new ParseException(ex.getMessage(), 0); }
        try { z = Double.parseDouble(sz); }
        catch (NumberFormatException ex) { throw new ParseException(ex.getMessage(), 0); }
    }

    /**
     * Parses a Point from a String.
     * The format is : "x;y;z".
     */
    public void fromString(String s) throws ParseException {
        // The separator is used as a regex, and split drops trailing empty strings, so "1;2;"
        // gives two parts and is rejected. Exactly three parts are required, e.g. "1.0;2.0;3.0".
        String[] _l = s.split(SEP);
        if (_l.length != 3) throw new ParseException("Invalid point: " + s, 0);
        fromString(_l[0], _l[1], _l[2]);
    }

    /**
     * Compares a point with this one.
     * @param p the other point to compares.
     * @return true if points are exactly equal.
     */
    public boolean equals(Point p) { return x == p.x && y == p.y && z == p.z;}
    
    /** Separator for each point coordinates in X, Y, and Z: ";" */
    protected final static String SEP = ";";
}
