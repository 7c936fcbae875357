package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfArboable;

/**
 * Interface to access modification without having to 
 * use the concrete and existing object.
 */
public interface CfgItfModification extends ItfArboable
{

	/**
	 * Get the modification itself
	 */
 
	public Object getModification();
 
	/**
	* Check if the modification is under action or not
	*/
	public boolean isUnderAction();

   
	/**
	 * Get the action attached to the modification
	 */
 
	public Object getAction();  


	/**
	 * Get the effectivity of the modification
	 */
 
	public Object getEffectivity();

	
	/**
	 * Get the UUID of the modification
	 */
 
	public byte[] getUuid();

}
