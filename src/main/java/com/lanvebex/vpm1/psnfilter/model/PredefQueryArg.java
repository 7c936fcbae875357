package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing a Predefined query argument.
 */
public class PredefQueryArg extends NLSObject {

    /**
     * Constructor.
     * @param id Argument ID.
     */
    public PredefQueryArg(String id) {
        // An argument is just an NLS id with no extra state.
        super(id);
    }
}
