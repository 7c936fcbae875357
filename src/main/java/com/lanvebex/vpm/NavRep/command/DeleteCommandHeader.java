/*
 * Keeps the delete command enabled only while the node selected in the view is the tree's root.
 * setMasterCATlet registers this header as a model listener and sets the starting state from the
 * current selection, which must already exist. After that, each SELECT_NODE event checks the state
 * again.
 */
package com.lanvebex.vpm.NavRep.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.NavRep.catlet.NavRepCATlet;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEvent;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepTreeNode;
import com.lanvebex.vpm.NavRep.catlet.view.NavRepView;

public class DeleteCommandHeader extends CmdHeader implements NavRepEventListener
{
	public void setMasterCATlet(ICATlet catlet)
	  {
	    super.setMasterCATlet(catlet);

	    ((NavRepCATlet)getMasterCATlet()).getNavRepModel().addNavRepEventListener(this);


	    setEnabled(((NavRepCATlet)getMasterCATlet()).getNavRepView().getSelectedNode().isRoot());
	  }

	public void navRepActionPerformed(NavRepEvent e) {
		if (e.getType() == NavRepEvent.SELECT_NODE) {
			NavRepCATlet paps = (NavRepCATlet) getMasterCATlet();
			NavRepView pv = paps.getNavRepView();
			NavRepTreeNode ppl = pv.getSelectedNode();
			setEnabled(ppl.isRoot());
		}
	}

	  public void cleanup()
	  {
	    super.cleanup();
	  }
}
