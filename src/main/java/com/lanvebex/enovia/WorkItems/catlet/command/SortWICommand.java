/*
 * Requests a sort of the work-item tree by firing a WICommandEvent tagged sortWI for the current
 * tree node; no sorting happens in this class. Any Exception raised during the node lookup or the
 * firing is logged through EnovLogger and swallowed, so none escapes doCommand. The command
 * implements clipboard ownership with an empty lostOwnership handler, reports no types and is not
 * deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class SortWICommand
      extends WICommand
      implements ClipboardOwner
{

   /**
    * Standard Constructor  
    */
   public SortWICommand() {
      super();
   }

   public void doCommand()  {

      try {
         WICATlet catlet = (WICATlet) getMasterCATlet();
         WITreeSubModel treeSubModel;
         treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
         WITreeNode p = treeSubModel.getCurrentNode();
         // SortWICommandHeader enables this command only on a WI_TREE_ROOT node with children, so
         // the current node is normally the tree root.
         fireWICommandEvent(new WICommandEvent(this, p, null, "sortWI"));
         return;
      }
      catch (Exception ex) {
         // The log entry records this command as the source together with the caught exception.
         EnovLogger.exception(this, ex, "Exception while in WISortCommand");
      }      

      return;
   }

   protected String[] getTypes() {
      // An empty array, not null, so callers can iterate without a null check.
      return new String[0] ;
   }

   /**
    * This method is called when ownership of the clipboard is lost.
    * 
    * @param clip
    *            the clipboard
    * @param trans
    *            the transferable
    */

   public void lostOwnership(Clipboard clip, Transferable trans) {
      ;
   }

   public boolean isDeletable() {
      return false;
   }

}
