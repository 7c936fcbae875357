/*
 * Enables the sort command only when the selected node is WI_TREE_ROOT and has at least one child,
 * so an empty tree leaves it disabled. The node is dumped only while the WITrace channel is
 * active, unlike the ActionTrace channel other headers use.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class SortWICommandHeader
      extends TreeSelectionDependentHeader
{

   private Trace WITrace = Trace.getInstance("WITrace");

   public void wiTreeNodeSelected(WITreeSelectionEvent e) {

      boolean valid = false;

      if (e.getSelectedNode().getType().equals("WI_TREE_ROOT") && e.getSelectedNode().getChildCount() > 0)
         valid = true;

      if (WITrace.getActive()) 
         e.getSelectedNode().dump();

      setEnabled(valid);
      setValid(valid);
   }
}
