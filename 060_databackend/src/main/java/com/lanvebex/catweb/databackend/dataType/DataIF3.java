package com.lanvebex.catweb.databackend.dataType;

/**
 * {@code DataIF3} is the interface class to implement for databackends managing "node-none-part" drivers.
 *
 */
public interface DataIF3 extends DataIF {

    /**
     * Expands the given node of the structure.
     *
     * @param father The expanded node in the structure.
     * @param depth Depth of expansion
     * @param expand Should be expanded or not.
     * @return the array of children nodes
     */
    public PELeaf[] expandNode(PENode father,int depth,boolean expand);

    /**
     * Closes the given <code>node</code>.
     *
     * @param node node to close.
     * @see #expandNode
     */
   public PELeaf[] closePSN(PENode node);

    /**
     * Gets the leaves of the given node from its root part.
     *
     * @param father node expanded
     * @return the leaves found
     */
    public PELeaf[] getPELeaffromRootPart(PENode father);

    /**
     * Retrieves the icon type (in the <code>DocBase</code> directory) associated to the given
     * <code>node</code>, for the standard Study views: products and indenture. Ex. [RedBall.gif,UnRedBall.gif,IndentureColor.xbm]
     *
     * @param leaf product whose icon is to be computed.
     * @return String[] Strings containing the name of the icon file, for open and for closed. in
     * Addition there is a third String (that is "xbm") in Indenture case
     */
   public String[] getIconLoc(PELeaf leaf);
}
