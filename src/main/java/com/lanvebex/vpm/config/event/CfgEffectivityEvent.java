package com.lanvebex.vpm.config.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Vector;

/**
 * Event carrying the Vector of configured objects. It is sent with the command "ANY".
 */
public class CfgEffectivityEvent extends BusEvent
{
	
  //----------------------------------------------------------------------------
  // Member variable(s)
  //----------------------------------------------------------------------------
	private Vector _configured = null;


  /**
   * Constructor.
   *
   * @param  iSource  The source object that generates this event.
   *
   */
	public CfgEffectivityEvent(Object iSource, Vector iConfigured)
	{
		super(iSource, "ANY", null);
		
		_configured = iConfigured;
	 
	}
	
	/**
	 * Returns the CATConfigured list
	 *
	 */  
	public Vector getConfigured()
	{
		// Returns the Vector passed in, without copying it. It may be null.
		return _configured;
	}
	
}
