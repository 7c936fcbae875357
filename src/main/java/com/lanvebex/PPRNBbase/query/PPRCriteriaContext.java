/*
 * Wraps the PortalUID of the object a search is restricted to and turns it into a label for
 * display.
 */
package com.lanvebex.PPRNBbase.query;

import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * Context of a search: the object under which the search is done.
 */
public class PPRCriteriaContext
{
   /** Parameter of a PortalUID holding the name to show for the object. */
   private static final String NICKNAME = "Nickname";

   private final PortalUID _root;

   public PPRCriteriaContext(PortalUID iRoot)
   {
      _root = iRoot;
   }

   public PortalUID getRoot() { return _root; }

   /**
    * Label of the root: its nickname when the PortalUID carries one, else its identifier.
    */
   public String getRootLabel()
   {
      if (_root == null)
         return "";
      // extractParameters returns a copy, so reading it leaves the root unchanged. With the
      // parameter Nickname=Parts the label is Parts; without it, the label is the decoded ID.
      Object nickname = _root.extractParameters().get(NICKNAME);
      return nickname != null ? nickname.toString() : _root.getID();
   }

   public String toString()
   {
      return String.valueOf(_root);
   }
}
