package com.lanvebex.enovia.partcompare.command.model;

import java.util.Vector;

/**
 * Holds the compared structure as two parallel lists: entry i of the source list lines up with
 * entry i of the target list.
 */
public class CompareResult {

	int  globalCompareStatus;

	/**
	 * Both lists grow only through addNode, so they always have the same size.
	 */
	Vector vSource = new Vector();
	Vector vTarget = new Vector();
	
	private boolean isPartsSwappedOnServer = false;

	public CompareResult() {
	}
	
	public int getGlobalCompareStatus() {
		return globalCompareStatus;
	}

	public void setGlobalCompareStatus(int globalCompareStatus) {
		this.globalCompareStatus = globalCompareStatus;
	}

	
	/**
	 * Counts pairs, not single nodes, since each pair adds one entry to each list.
	 */
	public int getNodeCount() {
		return vSource.size();
	}
	
	
	/**
	 * Package-private so only the model in this package fills the result; a null node is stored as
	 * is.
	 */
	void addNode(DataNode srcNode, DataNode targetNode) {
		vSource.addElement(srcNode);
		vTarget.addElement(targetNode);
	}


	/**
	 * Throws ArrayIndexOutOfBoundsException when i is outside 0 to getNodeCount()-1.
	 */
	public DataNode getSrcNode(int i) {
		return (DataNode) vSource.get(i);
		}
	
	public DataNode getTargetNode(int i) {
		return (DataNode) vTarget.get(i);
		}

	/**
	 * Returns the isPartsSwappedOnServer value.This value to specify PartCompare successfully swapped part or not
	 */
	public boolean isPartsSwappedOnServer() {
		return isPartsSwappedOnServer;
	}

	/**
	 * Sets the isPartsSwappedOnServer value.This value to specify PartCompare successfully swapped part or not
	 */
	public void setPartsSwappedOnServer(boolean isPartsSwappedOnServer) {
		this.isPartsSwappedOnServer = isPartsSwappedOnServer;
	}

}
