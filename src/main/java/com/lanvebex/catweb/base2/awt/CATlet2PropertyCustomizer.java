package com.lanvebex.catweb.base2.awt;

import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base2.catlet.CATlet2;
import com.lanvebex.catweb.base2.catlet.view.Viewer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CATlet2 Customizer : Changes tree in order to take into accounts edited viewers 
 */

public class CATlet2PropertyCustomizer
    extends CATletPropertyCustomizer
{
/**
 * PropertyCustomizer Constructor
 */
    public CATlet2PropertyCustomizer()
    {
	super();
    }

// No tree is built for the object here, so this is a dummy function
	protected Node createTreeForObject(Object bean) {
		return null;
	}

    // Shows the properties of the viewer whose name is selected in the tree
    protected void changeTargetForRightPanel(TreeSelectionEvent e)
    {
    	// The cast assumes the customized bean is a CATlet2; another target throws
    	// ClassCastException here.
    	CATlet2 catlet2 = ((CATlet2)target);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
		// Each tree node holds a viewer name as its user object, so the name is matched against
		// the viewers below.
		String name = (String)(node.getUserObject());

		ViewInterface[] vui = catlet2.getView2().getViewers();
		
		// Every viewer with a matching name is passed in turn, so with duplicate names the last
		// match is the one shown.
		for(int i=0; i<vui.length; i++)
		    if(vui[i]!=null && name.compareTo(((Viewer)vui[i]).getViewerName()) == 0)
		    	propertyPanel.setObject(vui[i]);
    }



}
