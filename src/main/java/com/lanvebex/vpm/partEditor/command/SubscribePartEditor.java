/*
 * Gives the subscribe command the XNodes of the tree nodes selected in the part editor, skipping
 * any node of type "PART_TREE_ROOT".
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.util.Vector;

public class SubscribePartEditor extends subscribeObject {

    protected Vector getSelectedXNodes() {
	Vector v = new Vector();

	partTreeNode[] selectedNodes = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes();
	// A null selection prints an error and returns an empty Vector. Selecting the root plus two
	// parts returns two XNodes.
	if (selectedNodes == null) {
	    System.out.println("Error - Command SubscribePartEditor is invoked when no node is selected.");
	}
	else {
	    for (int i = 0; i < selectedNodes.length; i++) {
		if (!selectedNodes[i].getType().equals("PART_TREE_ROOT"))
		    v.addElement(selectedNodes[i].getXNode());
	    }
	}
	return v;
    }
}
