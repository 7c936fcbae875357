/*
 * Holds a lock owner name and an integer lock state as one mutable pair; the constructor and
 * setParameter always replace both values together, and the getters return them unchanged.
 */
package com.lanvebex.vpm.partEditor.objects;

public class CreatedObjectLockState
{
	/////////////////////////////
	// Gestion du LockState
	/////////////////////////////
	protected String _lockOwner = null;
	protected int 	 _lockState = 0;
	
	public CreatedObjectLockState(String lockOwner, int lockState)
	{
		_lockOwner = lockOwner;
		_lockState = lockState;
	}
	
	public void setParameter(String lockOwner, int lockState)
	{
		_lockOwner = lockOwner;
		_lockState = lockState;
	}
	
	public int getLockState()
	{
		return _lockState;
	}
	
	public String getLockOwner()
	{
		return _lockOwner;
	}
	
}
