package com.lanvebex.enovdesktopappli.vdk0appli.interfaces;

/**
	This interface is for accessing PEC CATlet from vdk.<p>
*/

public interface ENOVIPECATlet
{
	/**
	 * <code>getItemInstanceModelIF</code> is for accessing PEC Model services
	 * @return ENOVIItemInstanceModel
	 */
	ENOVIItemInstanceModel getItemInstanceModelIF();

    
}
