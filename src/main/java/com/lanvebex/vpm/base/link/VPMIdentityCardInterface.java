/*
 * The contract UserLinkCATlet fulfils: take server parameters, report whether a node can be
 * handled in a context, and display a node.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface VPMIdentityCardInterface {

	public void setServerParameters(String sURL, String sPWD);
	
	public boolean isEnabled(XNode theNode,VPMCurrentConfigContext ctx);
    
	public void setObject(XNode theNode,VPMCurrentConfigContext ctx);
}
