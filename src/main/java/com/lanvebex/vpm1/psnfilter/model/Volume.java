/*
 * Axis-aligned box stored as a min and a max Point. It can be built from coordinates, copied,
 * parsed from strings, or read from the "min"/"max" attributes of a DOM element, and it is written
 * back to those attributes as "x;y;z". combineWith grows it in place. No constructor checks that
 * min <= max.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Class representing a 3 dimension Volume.
 */
public class Volume {

    public double getXmin() { return _min.x; }
    public double getYmin() { return _min.y; }
    public double getZmin() { return _min.z; }
    public double getXmax() { return _max.x; }
    public double getYmax() { return _max.y; }
    public double getZmax() { return _max.z; }
    
    /**
     * Grows this volume in place to the bounding box of both, so x ranges [0,10] and [5,20] become
     * [0,20]. v is left unchanged.
     */
    public void combineWith(Volume v) {
        _min.x = Math.min(_min.x, v._min.x);
        _min.y = Math.min(_min.y, v._min.y);
        _min.z = Math.min(_min.z, v._min.z);
        _max.x = Math.max(_max.x, v._max.x);
        _max.y = Math.max(_max.y, v._max.y);
        _max.z = Math.max(_max.z, v._max.z);
    }
    
    /**
     * Constructor with default values.
     */
    public Volume() {
        _min = new Point();
        _max = new Point();
    }
       
    /**
     * Constructor.
     */
    public Volume(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {
        _min = new Point(xmin, ymin, zmin);
        _max = new Point(xmax, ymax, zmax);
    }

    /**
     * Constructor.
     */
    public Volume(Volume vol) {
        // Copies the coordinates into new Points, so later changes to vol, such as combineWith,
        // don't reach this volume.
        this(vol._min.x, vol._min.y, vol._min.z, vol._max.x, vol._max.y, vol._max.z);
    }
    
    /**
     * Constructor.
     * @param coords The coordinates of the volume in this order: Xmin,Ymin,Zmin;Xmax,Ymax,Zmax
     */
    public Volume(double[] coords) {
        // Needs at least six values with the mins first. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        this(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
    }
    
    /**
     * Compares all six coordinates with exact double equality. It overloads rather than overrides
     * Object.equals, so collections won't call it.
     */
    public boolean equals(Volume v) { return _min.equals(v._min) && _max.equals(v._max); }

    public void encode(Element el) {
        el.setAttribute(MIN_TAG, _min.toString());
        el.setAttribute(MAX_TAG, _max.toString());
    }

    /**
     * Parses the min coordinates, then the max. Any unparsable string raises ParseException with
     * offset 0.
     */
    public static Volume fromString(String xmin, String ymin, String zmin, String xmax, String ymax, String zmax) throws ParseException {
        Volume vol = new Volume();
        vol._min.fromString(xmin, ymin, zmin);
        vol._max.fromString(xmax, ymax, zmax);
        return vol;
    }
    
    /**
     * A missing attribute reads as an empty string, which Point.fromString splits into one piece
     * and rejects with ParseException. Both attributes are therefore required.
     */
    public static Volume decode(Element el) throws ParseException {
        Volume vol = new Volume();
        String s = el.getAttribute(MIN_TAG);
        vol._min.fromString(s);
        s = el.getAttribute(MAX_TAG);
        vol._max.fromString(s);
        return vol;
    }

    /**
     * The zero volume:
     * Min: (0,0,0)
     * Max: (0,0,0)
     */
    public final static Volume ZERO = new Volume(0, 0, 0, 0, 0, 0);
    public final static String XML_TAG = "Volume";
    protected final static String MIN_TAG = "min";
    protected final static String MAX_TAG = "max";
    /** The minimum Point of the volume */
    protected Point _min;
    /** The maximum Point of the volume */
    protected Point _max;
}
