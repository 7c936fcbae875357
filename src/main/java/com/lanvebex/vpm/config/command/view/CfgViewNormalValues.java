/*
 * Subclass of the normal-values view from the boxes package with five constructors, each
 * forwarding its arguments unchanged to the matching superclass constructor and adding no
 * behavior.
 */
package com.lanvebex.vpm.config.command.view;

  public class CfgViewNormalValues extends com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues 
{
	public CfgViewNormalValues()
	{
		super();
	}

	public CfgViewNormalValues(byte[] feature) 
	{
		super(feature);
	}

  	public CfgViewNormalValues(byte[] feature, boolean useTitle) 
	{
	      super(feature, useTitle);
  	}

  	public CfgViewNormalValues(byte[] feature, boolean useTitle, boolean isModifiable)
  	{
	   super(feature, useTitle, isModifiable);
  	}

	public CfgViewNormalValues(byte[] feature, boolean useTitle, boolean isModifiable, boolean isVPM)
	{
	  super(feature, useTitle, isModifiable, isVPM);
	}
}
