/*
 * Operations a tree view exposes for PELeaf nodes: updating leaves, adding, removing and replacing
 * parent-child links, opening and closing nodes, messages and selection.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;

public interface TreeIF {
	
	void updateLeaf(PELeaf aLeaf);
	void update();
	PELeaf addLink(PELeaf parent, PELeaf child, boolean toBeSelected);
	void removeLink(PELeaf parent, boolean isUpdateSelectionAnId);
	PELeaf replaceLink(PELeaf backObj, PELeaf replaceByObj, boolean isOnlyOneReplacementAuthorized, boolean removeBackSibling, boolean isUpdateSelectionAnId);	
	void openNode(PELeaf aLeaf); 
	void openNode(PELeaf aLeaf, boolean leaflike); 	
	void closeNode(PELeaf aLeaf, boolean recursive); 
	void addMessage(String aMessage);
	void setSelection(PELeaf[] sels);    
	void  explode(Leaf parent, int length);
	PELeaf[] getSelection();

	}
