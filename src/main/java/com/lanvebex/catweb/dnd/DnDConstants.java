package com.lanvebex.catweb.dnd;

/** 
 *  Class regroupping DnD constants. This class has no other vocation than
 *  defining static constant shared by all DnD stuff. 
 */
public class DnDConstants 
{
    /** 
     *  Reports DnD support.
     */
    static public final boolean isDnDAvailable=true;
    // Possible DnD operations.
    
    /** Defines an integer constant for the action where no action occurs between drag sources and drop target */
    static public final int ACTION_NONE=0;
    
    /** Defines an integer constant for the action when a link is made between
     * a drag source and drop target
     */
    static public final int ACTION_LINK=4;
    /** 
     * Alias of the <code>ACTION_LINK</code> 
     * which is generally used for animate object which has
     * a persistent identity. 
     */
    static public final int ACTION_REFERENCE=ACTION_LINK;
    
    /** Defines an integer constant for the action when a Copy
     * is made between a drag source and drop target
     */
    static public final int ACTION_COPY=1;
    
    /** Defines an integer constant for the action when a move
     * is made between a drag source and drop target
     */
    static public final int ACTION_MOVE=2;
    /** Defines an integer constant for the action when either a move
     * or a copy is made between a drag source and drop target
     */
    static public final int ACTION_COPY_OR_MOVE=3;
    /**
     * Same value as ACTION_NONE.
     */
    static protected final int ACTION_REJECT=0;
    /**
     * Union of the COPY, MOVE and LINK bits (1|2|4).
     */
    static protected final int ACTION_MASK=7;
    /**
     * Minimum drag distance in pixels before a gesture is recognized; DefaultDragGestureRecognizer
     * compares its square.
     */
    static protected final int DND_THRESHOLD=15;
    private DnDConstants() {};
}
