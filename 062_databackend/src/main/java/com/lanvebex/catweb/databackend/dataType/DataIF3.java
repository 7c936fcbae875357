package com.lanvebex.catweb.databackend.dataType;

/**
 * Extension of DataIF working on PELeaf / PENode objects.
 */
public interface DataIF3 extends DataIF{

   /** 
    * Expand a psnode.
    * @param Node      psnode to expand
    * @param iDepth    foreseen expand depth
    * @param recursive recursive expansion
    * @param relPath   relation path between father and child
    * @return PELeaf[] list of PENode-s and PSNode-s
   */
   public abstract PELeaf[] expandNode(PENode Node, int iDepth, boolean recursive, String relPath);

   /** 
    * Close a node.
    * @param node PSNode to close
    * @return PELeaf[]
    ***/
   public PELeaf[] closePSN(PENode node);
   
   /** 
    * Loads icon relative urls for a leaf.
    * @param assoc leaf
    * @return icon urls
    ***/
   String[] getIconLoc(PELeaf assoc);

   
   /**
    * Get the root part leaves of a node.
    * @param assoc meant to be PSNode
    * @return     array of PELeaf
    */
   public PELeaf[] getPELeaffromRootPart(PENode assoc);

}
