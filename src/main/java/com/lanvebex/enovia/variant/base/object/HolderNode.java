package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;

/**
 * A tree node with an empty user object, used as a holder.
 */
public class HolderNode extends EnovTreeNode
   {
   /**
    * Constructor
    */
   public HolderNode()
      {
      // An empty string is used rather than null so that rendering the node as text gives ""
      // instead of "null".
      super( "" );
      }

   }
