package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Enables the select-descendants command only while at least one selected tree node is expanded.
 */
public class SelectDescendantsCommandHeader extends MilestoneHeader
                                    implements TreeSelectionListener, TreeExpansionListener
{
	static Class enovTreeNodeClass;

	/**
	 * Register a tree expansion listener with the program tree so that this
	 * header knows when to enable itself (or disable itself).
	 * @param pMasterCATlet
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet( ICATlet pMasterCATlet )
	{
		super.setMasterCATlet(pMasterCATlet);
		// The superclass must set the CATlet first, because getCATlet reaches the tree through it.
		getCATlet().getProgramView().getTree().addTreeExpansionListener( this );
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup()
	{
		// Removes the expansion listener while the CATlet is still set, before the superclass
		// cleans up.
		getCATlet().getProgramView().getTree().removeTreeExpansionListener( this );
		super.cleanup();
	}

   /**
    * This header only enables when an expanded node is selected.
    * @param pEvent
    * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
    */
	public void valueChanged( TreeSelectionEvent pEvent )
	{
		updateEnablement();
	}

	/**
	 * Whenever a Program is collapsed, check whether that tree node was selected, and
	 * if so, disable this header; otherwise, check the current selection to determine
	 * whether this header should be enabled.
	 * @param pEvent
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeCollapsed( TreeExpansionEvent pEvent )
	{
		// Check whether that was the Program that was selected.
		Vector v = getCATlet().getSelection((enovTreeNodeClass == null)
												 ? (enovTreeNodeClass = loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode"))
												 : enovTreeNodeClass);
		
		// Several selected nodes or none need a full recount; one selected node is compared with
		// the collapsed node.
		if (v == null || v.size() != 1) {
			updateEnablement();
		} else if (v.get(0).equals(pEvent.getPath().getLastPathComponent())) {
            // If the single selection is not the collapsed node, the enabled state stays as it is.
            setEnabled(false);                
        }
	}

	/**
	 * Whenever a Program is expanded, check whether that tree node was selected, and
	 * if so, enable this header; otherwise, check the current selection to determine
	 * whether this header should be enabled.
	 * @param pEvent
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeExpanded( TreeExpansionEvent pEvent )
	{
		// Check whether that was the component that was selected.
		Vector v = getCATlet().getSelection((enovTreeNodeClass == null)
												 ? (enovTreeNodeClass = loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode"))
												 : enovTreeNodeClass);
		
		// Same test as for collapsing: a single selected node that matches the expanded node
		// enables the header directly.
		if (v == null || v.size() != 1) {
			updateEnablement();
		} else if (v.get(0).equals(pEvent.getPath().getLastPathComponent())) {
            setEnabled(true);                
        }
    }

	/**
	 * Enables the header when any selected node is expanded; an empty or null selection disables
	 * it.
	 */
	private void updateEnablement()
	{
		boolean enable = false;
		Vector v = getCATlet().getSelection((enovTreeNodeClass == null)
												 ? (enovTreeNodeClass = loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode"))
												 : enovTreeNodeClass);
		if (v != null) {
            for (int i = 0; i < v.size(); ++i) {
                EnovTreeNode node = (EnovTreeNode) v.get(i);
                if (node.isExpanded()) {
                    enable = true;
                    break;
                }
            }
        }
		setEnabled(enable);
	}
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
