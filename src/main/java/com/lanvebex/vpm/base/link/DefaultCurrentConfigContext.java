/*
 * Holds a configuration context as plain fields behind getters and setters. One constructor sets
 * the client ID and server host, and the other sets the product, configurable object and action.
 * Fields that a constructor skips keep their defaults: empty strings, null, or -1 for the index.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/** Default implementation of CurrentConfigContext **/
public class DefaultCurrentConfigContext implements VPMCurrentConfigContext2 {

	VpmXNodeInterface myPRC;
	VpmXNodeInterface myCO;
	XNode myAction;

	String clientID = "";

	String markerServer = "";

	byte[] contextID = null;

	/**
	 * Stays -1 until setCurrentContextIndex is called.
	 */
	int contextIndex = -1;

	String PESessionID = "";

	public DefaultCurrentConfigContext(String clien, String mServer) {
		clientID = clien;
		markerServer = mServer;
	}

	public DefaultCurrentConfigContext(VpmXNodeInterface prc,
									   VpmXNodeInterface co,
									   XNode a) {
		myPRC = prc;
		myCO = co;
		myAction = a;
	}

	public void setCurrentContextIndex(int i) {
		contextIndex = i;
	}

	public int getCurrentContextIndex() {
		return contextIndex;
	}

	public void setCurrentPESessionID(String id) {
		PESessionID = id;
	}

	public String getCurrentPESessionID() {
		return PESessionID;
	}

	public void setCurrentContextID(byte[] id) {
		contextID = id;
	}

	public byte[] getCurrentContextID() {
		return contextID;
	}

	public String getClientID() {
		return clientID;
	}

	public String getServerHost() {
		return markerServer;
	}

	public VpmXNodeInterface getCurrentProduct() {
		return myPRC;
	}

	public void setCurrentProduct(VpmXNodeInterface xp) {
		myPRC = xp;
	}

	public VpmXNodeInterface getConfigurableObject() {
		return myCO;
	}

	public void setConfigurableObject(VpmXNodeInterface xn) {
		myCO = xn;

	}

	public XNode getAction() {
		return myAction;
	}

	public void setAction(XNode action) {
		myAction = action;
	}

	/**
	 * The current config, current context and CH name always return null and the cops-loaded flag
	 * always false; their setters discard the argument.
	 */
	public Object getCurrentConfig() {
		return null;
	}

	
	public Object getCurrentContext() {
		return null;
	}

	public String getCHName() {
		return null;
	}

	public void setCHName(String iCHName) {
	}

	public boolean getIsCopsLoaded() {
		return false;
	}

	public void setIsCopsLoaded(boolean iIsCopsLoaded) {
	}
}
