package com.lanvebex.enovia.standardparts.util;

/**
 *
 * Constants used across Standard Parts Business Logic Classes.
 *
 */
public class StandardPartsConstants {
    
    public final static String ASPECT_PART = "ASPECT_PART";
    /**
     * Unlike ASPECT_PART, these values drop the PROPERTY_ prefix of their names.
     */
    public final static String PROPERTY_PART_CREATED = "PART_CREATED";
    public final static String PROPERTY_NODE_SELECTED = "NODE_SELECTED";
    
}
