/*
 * Named zone wrapping a Volume, written to and read from a DOM element's id and min/max
 * attributes. Decoding returns a PredefZone when the element has a non-empty part_id attribute,
 * and a plain Zone otherwise.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Class representing a configurable zone.
 */
public class Zone extends NLSObject {

    public Volume getVolume() { return _volume; }

    public void encode(Element el) {
        encodeID(el);
        _volume.encode(el);
    }

    /**
     * A missing part_id attribute reads as an empty string, which yields a plain Zone.
     */
    public static Zone decode(Element el) throws ParseException {
        String id = decodeID(el);
        Volume vol = Volume.decode(el);
        String s = el.getAttribute(PredefZone.PART_ID_TAG);
        if (s.length() > 0) return new PredefZone(s, id, vol);
        else return new Zone(id, vol);
    }
    
    public boolean hasSpacemap() { return false; }
    public String getTagName() { return ZONE_TAG; }

    /**
     * Constructor.
     */
    public Zone(String id, double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {
        super(id);
        _volume = new Volume(xmin, ymin, zmin, xmax, ymax, zmax);
    }

    /**
     * Constructor.
     */
    public Zone(String id, Volume volume) {
        // Keeps the given Volume by reference, so later changes to it also change this zone.
        super(id);
        _volume = volume;
    }

    /** The XML tag name of a zone */
    public final static String ZONE_TAG = "Zone";
    /** The volume of the zone */
    protected Volume _volume;
}
