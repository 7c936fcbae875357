package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Identity card for category objects that reports no lock type.
 */
public class CatIdentityCardMain extends IdentityCardMain2
{

	
	/**
	 * @param markerServer
	 * @param host
	 */
	public CatIdentityCardMain(String markerServer, String host)
	{
		super(markerServer, host);
	}


	/**
	 * No lock type is given for category objects.
	 */
	public String getLockType(XNode xobject){
		return null;
	}
}
