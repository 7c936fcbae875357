/*
 * Keeps the select-descendants command's validity and enablement in step with the instance tree.
 * Validity follows the view switch events from the item instance model. Enablement is recomputed
 * on each instance selection and on each ExpandOrCollapseCell change from the tree. Listeners are
 * attached in setMasterCATlet and detached in cleanup. Cleanup looks the tree view up again, so
 * the removal only works if the CATlet still returns the same view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SelectDescendantsCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener, InstanceEventListener, PropertyChangeListener {

	public SelectDescendantsCommandHeader()
	{
		super();
		// The header starts out invalid and becomes valid only after a SHOW_TREE_VIEW event.
		setValid(false);
	}

	/**
	 * Requires a VpmApplicationCATlet master that already has an instanceClassView subview;
	 * otherwise the cast or the getTree call throws.
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);

		// Add item instance model listeners
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) masterCATlet;
		theCATlet.getItemInstanceModel().addInstanceSelectedListener(this);
		theCATlet.getItemInstanceModel().addInstanceListener(this);

		// Register the property change listener to the current tree
		instanceClassView v = (instanceClassView)theCATlet.getSubView(instanceClassView.class) ;
		CATTableTree tree = v.getTree();
		tree.addPropertyChangeListener(this);
	}
	

	public void cleanup() {
		// Remove item instance model listeners
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) getMasterCATlet();
		theCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);
		theCATlet.getItemInstanceModel().removeInstanceListener(this);
		
		// UnRegister the property change listener to the current tree
		instanceClassView v = (instanceClassView)theCATlet.getSubView(instanceClassView.class) ;
		CATTableTree tree = v.getTree();
		tree.removePropertyChangeListener(this);
		super.cleanup();
	}

	public void InstanceSelected(InstanceSelectedEvent instevt) {
		updateEnablement();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ( "ExpandOrCollapseCell".equals(evt.getPropertyName()) ) {
			updateEnablement();
		}
	}

	/**
	 * SHOW_TREE_VIEW makes the command valid and SHOW_PDM_VIEW makes it invalid. Every other event
	 * type leaves validity unchanged.
	 */
	public void InstancePerformed(InstanceEvent instevt) {
		switch(instevt.getType())
		{
		case InstanceEvent.SHOW_TREE_VIEW :
			setValid(true);
			break;

		case InstanceEvent.SHOW_PDM_VIEW :
			setValid(false);
			break;

		default :
			break;
		}
	}

	/**
	 * Enables the command only when at least one selected cell is expanded and has children. A
	 * cell counts as expanded through isExpandedNode, or, for a CellTreeNode, through
	 * isExpandedNode(true). For example, a selection of a collapsed leaf and an expanded cell with
	 * 2 children enables the command, while a lone expanded cell with 0 children disables it. Tree
	 * representation 3 and a null selection always disable it.
	 */
	private void updateEnablement()
	{
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) getMasterCATlet();
		ItemInstanceModel myModel = theCATlet.getItemInstanceModel();
		CellTree[] lastSelected = myModel.getCurrentSelection();
		boolean canBeSelected = false;
	
		if(theCATlet.getTreeRepresentation() == 3)
			canBeSelected = false;
		else if(null != lastSelected)
		{
			canBeSelected = false;
	
			// The loop stops at the first qualifying cell. Null entries in the selection are
			// skipped.
			for(int index = 0; index < lastSelected.length; ++index)
			{
				if((lastSelected[index] != null) 
						&& (lastSelected[index].isExpandedNode() || (lastSelected[index] instanceof CellTreeNode && ((CellTreeNode)lastSelected[index]).isExpandedNode(true)))
							&& (lastSelected[index].getNumberOfChildren(false) > 0))
				{
					canBeSelected = true;
					break;
				}
			}
		}
		setEnabled(canBeSelected);
	}
}
