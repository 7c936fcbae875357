package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

/**
 * Class representing a Predefined zone.
 */
public class PredefZone extends Zone {

    public void encode(Element el) {
        super.encode(el);
        // Writes the part id after the id and volume, so Zone.decode can tell a predefined zone
        // from a plain one.
        el.setAttribute(PART_ID_TAG, _partID);
    }

    /**
     * Constructor.
     * @param partID The predef zone part ID.
     */
    public PredefZone(String partID, String id, Volume volume) {
        // The id is passed to the superclass and also stored in _name.
        super(id, volume);
        _name = id;
        _partID = partID;
    }
    
    protected String _partID;
    /** This id is used in XML definition parsing to detect part ID of the zone */
    protected final static String PART_ID_TAG = "part_id";
}
