/*
 * Shared constants for program management: command keys, node type names, attribute names and the
 * sentinel for an absent start range. Classes implementing the interface use them unqualified.
 */
package com.lanvebex.enovia.variant.program.object;

/**
 * <code>ProgramProperties</code> mainly defines the keys and associated strings needed to use Program Manager properly.
 */

public interface ProgramProperties
{

    // key definitions

    // command processing
    public static final String SELECTEVENT              = "selectevent";
    public static final String MILESTONEWORKSHOP        = "milestone.workshop";
    public static final String MILESTONEVALUEPOPUP      = "MilestoneValuePopup";
    public static final String EDITMILESTONEVALUES      = "EditMVPop";
    public static final String PROGRAMPOPUP             = "ProgramPopup";

    // Property definitions

    // Occasionally used
    public static final String CATEGORYTYPE             = "ENOVIA_CATEGORYSPEC";
    public static final String SPECIFICATIONTYPE        = "ENOVIA_SPECIFICATION";

    // Used by many screens
    public static final String PROGRAMTYPE              = "ENOVIA_PROGRAM";
    /**
     * PROGRAMTYPE and PROGRAM hold the same value, as do MILESTONETYPE and MILESTONE, so either
     * name matches the same nodes.
     */
    public static final String PROGRAM                  = "ENOVIA_PROGRAM";
    public static final String MILESTONETYPE            = "ENOVIA_MILESTONE";
    public static final String MILESTONE                = "ENOVIA_MILESTONE";
                                                                                  
    public static final String MILESTONEVALUE           = "ENOVIA_MILESTONEVALUE";
    /**
     * Type of the node that carries a milestone's start date and start range attributes.
     */
    public static final String NVALUE                   = "ENOVIA_NVALUE";

    // type of the search node
    public final static String PROGRAM_SEARCH           = "EVOVIA_PROGRAMSEARCH";

    // attributes

    public final static String NVALUE_STARTRANGE        = "START_RANGE";
    public final static String NVALUE_STARTDATE         = "START_DATE";
    /**
     * A stored start range of -1 means no range, and Milestone and MilestoneValue remove the
     * attribute when they read it. Milestone.verify separately treats a start date of -1 as no
     * date.
     */
    public final static int    NVALUE_NULLSTARTRANGE    = -1;

    // for mv/milestone expand
    public static final String MV_KIDS                  = "ATTACH";
    public static final String MILESTONE_KIDS           = "SELECTION";
}
