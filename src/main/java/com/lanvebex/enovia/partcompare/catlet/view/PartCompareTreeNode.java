/*
 * Wraps a DataNode as a Swing tree node whose user object is the display name, and turns the
 * node's status text into one of the integer status codes. The constructor fixes the status,
 * out-of-sync code and UUID. The XNode starts null and is filled in later through setXNode.
 */
package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.enovia.partcompare.command.model.DataNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class PartCompareTreeNode extends DefaultMutableTreeNode  {
	
	public static final int STATUS_INVISIBLE = 0;
	public static final int STATUS_UNCHANGED = 1;
	public static final int STATUS_ADDED = 2;
	public static final int STATUS_REMOVED = 3;
	public static final int STATUS_MOVED = 4;
	public static final int STATUS_REPLACED = 5;
	public static final int STATUS_OUT_OF_SYNC = 6;
	
	
	/**
	 * This default stays in place when the status text matches none of the labels checked in the
	 * constructor.
	 */
	private int status = PartCompareTreeNode.STATUS_UNCHANGED;
	private byte[] bUuid = null;
	private int outOfSyncCode = 0;
	private XNode xNode = null;
	
	public PartCompareTreeNode(DataNode dataNode) {
		super(dataNode.getSdisplayName());
		
		// A display name that is blank after trimming makes the node STATUS_INVISIBLE whatever its
		// status text is. For example, "  " gives 0.
		if(dataNode != null && !dataNode.getSdisplayName().trim().isEmpty()) {
			// Labels are compared after trimming and ignoring case, so " added " gives
			// STATUS_ADDED.
			if(dataNode != null && dataNode.getsStatus().trim().equalsIgnoreCase("ADDED")) {
				this.status = PartCompareTreeNode.STATUS_ADDED;
			} else if(dataNode != null && dataNode.getsStatus().trim().equalsIgnoreCase("REMOVED")) {
				this.status = PartCompareTreeNode.STATUS_REMOVED;
			} else if(dataNode != null && dataNode.getsStatus().trim().equalsIgnoreCase("MOVED")) {
				this.status = PartCompareTreeNode.STATUS_MOVED;
			} else if(dataNode != null && dataNode.getsStatus().trim().equalsIgnoreCase("REPLACED")) {
				this.status = PartCompareTreeNode.STATUS_REPLACED;
			} else if(dataNode != null && dataNode.getsStatus().trim().equalsIgnoreCase("NOT COMPARED")) {
				// The status text "NOT COMPARED" maps to STATUS_OUT_OF_SYNC rather than to a
				// status of its own.
				this.status = PartCompareTreeNode.STATUS_OUT_OF_SYNC;
			} 
		} else
			this.status = PartCompareTreeNode.STATUS_INVISIBLE;
		// These values are copied for every node, including invisible ones.
		outOfSyncCode = dataNode.getiOutOfSyncStatus();
		bUuid = dataNode.getoUUID();
	}

	
	public int GetStatus() {
		return status;
	}

	public byte[] GetUUID() {
		return bUuid;
	}
	
	public int getOutOfSyncCode() {
		return outOfSyncCode;
	}
	
	/**
	 * @return the xNode
	 */
	public final XNode getXNode() {
		return xNode;
	}


	/**
	 * @param xNode the xNode to set
	 */
	public final void setXNode(XNode xNode) {
		this.xNode = xNode;
	}
	
}
