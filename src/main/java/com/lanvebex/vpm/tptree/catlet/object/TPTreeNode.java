/*
 * Holds one tree row's XNode with its parent and origin XNodes, the lock status read when the node
 * is built, and a data source made from the node, origin and node type. TPRenderer reads the type,
 * name and lock status from it, and isLeaf decides which rows can be expanded.
 */
package com.lanvebex.vpm.tptree.catlet.object;

import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class TPTreeNode extends VpmCorbaNode {
	public final static int DOCUMENTATION_LINK = 1;
	public final static int REPRESENTATION_LINK = 2;

	/**
	 * Primary role value (1).
	 */
	public final static int PRIMARY_ROLE = 1;

	/**
	 * Secondary role value (2).
	 */
	public final static int SECONDARY_ROLE = 2;

	
	XNode node;
	XNode parent;
	XNode origin;
	int typeLink = DOCUMENTATION_LINK;
	int roleType = PRIMARY_ROLE;
	EnovDataSource docDataSource;
	private BOLockStatus docLockStatus;
	/**
	 * Stays false until set from outside this class; isLeaf reads it.
	 */
	public boolean updatedWithServer = false;

	public TPTreeNode(XNode node, XNode parent, XNode origin) {
		super(node);
		this.docDataSource = new EnovDataSource(node, origin, node.Type);
		this.node = node;
		this.parent = parent;
		this.origin = origin;
		// Lock status is read once here, so later changes must go through setLockStatus.
		setLockStatus(BOLockStatusUtility.getLockStatus(node));
	}

	public boolean isLeaf() {
		// Any row with a parent that is not a tech pack version is a leaf. A top-level row or a
		// tech pack version is a leaf only once updatedWithServer is set and it has no children,
		// so it stays expandable until then.
		if (getParentXNode() != null && !getXNode().Type.equals("ENOVIA_V514TechPackVersion")) {
			return true;
		} else {
			if (updatedWithServer == true && this.getChildCount() <= 0)
				return true;
		}

		return false;
	}

	public XNode getParentXNode() {
		return parent;
	}
	
	public XNode getXNode() {
		return node;
	}

	public void setXNode(XNode n) {
		this.node = n;
	}

	public EnovDataSource getDataSource() {
		return docDataSource;
	}

	public void setDataSource(EnovDataSource source) {
		docDataSource = source;
	}

	public XNode getOrigin() {
		return origin;
	}

	public void setTypeLink(int type) {
		this.typeLink = type;
	}

	public int getTypeLink() {
		return typeLink;
	}

	public String toString() {
		String str = null;
		// A null node or an empty name shows as ???.
		if (node != null && !node.Name.equals(""))
			str = node.Name;
		else
			str = "???";

		return str;
	}
	
	public void setLockStatus(BOLockStatus status) {
		this.docLockStatus = status;
	}
	
	public BOLockStatus getLockStatus() {
		return this.docLockStatus;
	}

}
