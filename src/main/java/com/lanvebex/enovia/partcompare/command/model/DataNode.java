package com.lanvebex.enovia.partcompare.command.model;

/**
 * One row of one side of a comparison; an empty display name marks a row with no matching part on
 * that side.
 */
public class DataNode {

	/**
	 * Depth in the displayed tree; the comparison model shifts the server level so both sides
	 * share a common base.
	 */
	int iLevel = 1;
	
	int iOutOfSyncStatus = 0;
	
	String sdisplayName;
	
	String sStatus;
	
	/**
	 * Raw identifier bytes as delivered by the server, stored without copying.
	 */
	byte[] oUUID;

	public DataNode() {
	}
	
		/**
	 * @return Returns the iOutOfSyncStatus.
	 */
	public int getiOutOfSyncStatus() {
		return iOutOfSyncStatus;
	}
	/**
	 * @param iOutOfSyncStatus The iOutOfSyncStatus to set.
	 */
	public void setiOutOfSyncStatus(int iOutOfSyncStatus) {
		this.iOutOfSyncStatus = iOutOfSyncStatus;
	}
	/**
	 * @return Returns the iLevel.
	 */
	public int getiLevel() {
		return iLevel;
	}
	/**
	 * @param iLevel The iLevel to set.
	 */
	public void setiLevel(int iLevel) {
		this.iLevel = iLevel;
	}
	/**
	 * @return Returns the sdisplayName.
	 */
	public String getSdisplayName() {
		return sdisplayName;
	}
	/**
	 * @param sdisplayName The sdisplayName to set.
	 */
	public void setSdisplayName(String sdisplayName) {
		this.sdisplayName = sdisplayName;
	}
	/**
	 * @return Returns the sStatus.
	 */
	public String getsStatus() {
		return sStatus;
	}
	/**
	 * @param sStatus The sStatus to set.
	 */
	public void setsStatus(String sStatus) {
		this.sStatus = sStatus;
	}
	/**
	 * @return Returns the oUUID.
	 */
	public byte[] getoUUID() {
		return oUUID;
	}
	/**
	 * @param oUUID The oUUID to set.
	 */
	public void setoUUID(byte[] oUUID) {
		this.oUUID = oUUID;
	}
}
