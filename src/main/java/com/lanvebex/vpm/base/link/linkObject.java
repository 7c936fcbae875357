/*
 * Tree node for link navigation whose user object is the XNode it stands for. setFaher keeps that
 * XNode in objectFather and as the user object, so the tree and subclasses read the same object.
 * openLink is the hook through which subclasses add children; the base node adds none.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a link tree (where-used navigator). It stands for the links of an object, its
 * father: setFaher sets that object, which is also the user object of the node. The
 * children of a node are found when it is opened (openLink), the first time only in most
 * subclasses.
 */
public class linkObject extends DefaultMutableTreeNode
{
	/**
	 * The object whose links this node shows.
	 */
	protected XNode objectFather;

	public linkObject()
	{
	}

	/**
	 * Sets the object whose links this node shows; it becomes the user object of the node.
	 */
	public void setFaher(XNode father)
	{
		// Both stores are needed: objectFather serves subclasses and toString, while the user
		// object is what DefaultMutableTreeNode exposes.
		objectFather = father;
		setUserObject(father);
	}

	/**
	 * Adds the children of this node; the base node has none to find.
	 */
	public void openLink()
	{
	}
}
