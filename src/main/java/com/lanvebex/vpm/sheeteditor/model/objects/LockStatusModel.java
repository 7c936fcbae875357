package com.lanvebex.vpm.sheeteditor.model.objects;

import java.io.Serializable;

/**
 * LockStatusModel implements the model for the Lock Status. It contains lock
 * icon and tool tip message def
 */

public class LockStatusModel implements Serializable
{

	/**
	 * Empty strings as defaults keep the getters from returning null before a setter is called.
	 */
	private String lockIconStr = "";
	private String lockTooltipMsg ="";

	/**
	 * @return the lockIconStr
	 */
	public String getLockIconStr()
	{
		return lockIconStr;
	}

	/**
	 * @param lockIconStr
	 *            the lockIconStr to set
	 */
	public void setLockIconStr(String lockIconStr)
	{
		this.lockIconStr = lockIconStr;
	}

	/**
	 * @return the lockTooltipMsg
	 */
	public String getLockTooltipMsg()
	{
		return lockTooltipMsg;
	}

	/**
	 * @param lockTooltipMsg
	 *            the lockTooltipMsg to set
	 */
	public void setLockTooltipMsg(String lockTooltipMsg)
	{
		this.lockTooltipMsg = lockTooltipMsg;
	}


}
