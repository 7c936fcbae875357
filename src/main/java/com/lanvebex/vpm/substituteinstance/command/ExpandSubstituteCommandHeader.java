package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

public class ExpandSubstituteCommandHeader extends DefaultCommandHeader {

	/**
	 * Stricter than the base rule: exactly one node, and it may not be the root, a document or a
	 * TP.
	 */
	protected boolean getEnabledFlag(SubstituteInstanceTreeNode nodes[]){
		boolean setEnabledFlag = false;
		if (nodes == null || nodes.length != 1){
			setEnabledFlag = false;
		}else{
			setEnabledFlag = true;
			// If the selected node (there is exactly 1) is the Root, a document or a TP, return false.
			for (int i=0; i < nodes.length; i++){
				SubstituteInstanceTreeNode node = nodes[i];
				// Unlike the base class there is no null check here, so a null entry in a
				// one-element array throws.
				if (node.isRoot() || node.isDoc || node.isTP){
					setEnabledFlag = false;
					break;
				}
			}
		}
        return setEnabledFlag;		
	}
}
