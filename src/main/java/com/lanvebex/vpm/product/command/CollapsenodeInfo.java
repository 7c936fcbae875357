/*
 * Holds one collapsed node's byte-array identifier, its level and an int presence flag, set
 * together by the constructor and read or replaced one at a time through getters and setters.
 */
package com.lanvebex.vpm.product.command;

/**
 * Class which maintain info of a collapsenode 
 */
public class CollapsenodeInfo {

	byte	UUID[] = null;
	int	level  = 0;
	int	isCollapseNodePresent = 0;
	
	/**
	 * Constructor 
	 */		
	public CollapsenodeInfo (byte UUID[] , int level , int isCollapseNodePresent)
		{
		// The array reference is stored as given, so later changes to the caller's array show
		// through getUUID.
		this.UUID =UUID;
		this.level = level;
		this.isCollapseNodePresent = isCollapseNodePresent;
		}
	
	
	public byte[] getUUID() {
		return UUID;
	}

	public void setUUID(byte[] uuid) {
		UUID = uuid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIsCollapseNodePresent() {
		return isCollapseNodePresent;
	}

	public void setIsCollapseNodePresent(int isCollapseNodePresent) {
		this.isCollapseNodePresent = isCollapseNodePresent;
	}

}
