package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

/**
 * This class represents ENOVIA actions which can be performed over a type.
 *
 */
public class ENOVTypeMask {
    
    /**
     * Constant indicating creation action.
     */
    public static final ENOVTypeMask CREATE_MASK = new ENOVTypeMask(0,"create");
    /**
     * Constant indicating modification action.
     */
    public static final ENOVTypeMask EDIT_MASK   = new ENOVTypeMask(2,"write");
    /**
     * Constant indicating querying action.
     */
    public static final ENOVTypeMask QUERY_MASK  = new ENOVTypeMask(4,"query");
    /**
     * Constant indicating browsing action.
     */
    public static final ENOVTypeMask BROWSE_MASK = new ENOVTypeMask(6,"read");
    
    /**
     * Ids are even, from 0 to 6; nothing in this class reads them.
     */
    private int id;
    private String name;
    
    /**
     * Private constructor, so the four constants are the only instances and can be compared by
     * reference.
     */
    private ENOVTypeMask(int id, String name) {
        this.id = id;
        this.name = name;
    }
    
    /**
     * Returns the action word, for example "write" for EDIT_MASK.
     */
    public String toString() {
        return name;
    }
    
}
