/*
 * The configuration context an identity-card component receives: client and server identity, a
 * current product and configurable object, an action node, the current config and context objects
 * with a byte-array context ID, a CH name, and a cops-loaded flag.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface VPMCurrentConfigContext {

	public String getClientID();
	public String getServerHost();
	public com.lanvebex.vpm.util.VpmXNodeInterface getCurrentProduct();
	public void setCurrentProduct(com.lanvebex.vpm.util.VpmXNodeInterface product);
	public com.lanvebex.vpm.util.VpmXNodeInterface getConfigurableObject();
	public void setConfigurableObject(com.lanvebex.vpm.util.VpmXNodeInterface product);
	public XNode getAction();
	public void setAction(XNode action);
	public Object getCurrentConfig();
	/**
	 * The context is identified by raw bytes, separate from the object that getCurrentContext
	 * returns.
	 */
	public byte[] getCurrentContextID();
	public Object getCurrentContext();
	public String getCHName();
	public void setCHName(String ch_name);
	public boolean getIsCopsLoaded() ;
	public void setIsCopsLoaded(boolean copsloaded) ;
    
}
