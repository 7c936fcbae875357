/*
 * Extracts the XNode, the XNode logon token or the raw UUID bytes from a data object of any kind.
 * Each method checks, in order, for an XNode data object, a query data object and a container.
 * getXNode and getLogonToken unwrap containers recursively through their internal data object.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.HexUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class XNodeDataObjectUtils {

	/**
	 * Any other non-null object is resolved again by its UUID through the data resolution engine
	 * with READ_MASK. That yields an XNode only if the resolved object is an ENOVXNodeDataObject.
	 * A null UUID, token or engine gives null.
	 */
	public static XNode getXNode(ENOVIDataObject iDataObject) {
	
		XNode anXNode = null;
		if (iDataObject instanceof ENOVXNodeDataObject) {
	
			anXNode = ((ENOVXNodeDataObject)iDataObject).getXNode();
	
		}
		else if (iDataObject instanceof ENOVQueryDataObject) {
			anXNode = ((ENOVQueryDataObject)iDataObject).getXNode();
		}
		else if (iDataObject instanceof ENOVIDataObjectContainer) {
			// Recursion unwraps nested containers until a non-container is reached. A null
			// internal object gives null.
			anXNode = getXNode(((ENOVIDataObjectContainer)iDataObject).getInternalDataObject());
		}
		else if (iDataObject != null) {
			try {
	
				String versionUUID = iDataObject.getObjectUUID();
				if (versionUUID == null)
					return null;
	
				ENOVILogonToken token = iDataObject.getLogonToken();
				if (token == null)
					return null;
	
				ENOVIDataResolutionObject dataResolutionEngine = ENOVDataResolutionFactory.getDataResolutionEngine(token, versionUUID);
				if (dataResolutionEngine != null)
				{
					ENOVIDataObject dataObject = dataResolutionEngine.getObjectFromUUID(versionUUID, ENOVTypeMask.READ_MASK);
					if (dataObject instanceof ENOVXNodeDataObject)
					{
						anXNode = ((ENOVXNodeDataObject)dataObject).getXNode();
					}
				}
			}
			catch (Exception e) {
	
				// Any exception is printed and swallowed, so the caller sees null.
				e.printStackTrace();
			}
		}
		return anXNode;
	}

	/**
	 * Unlike getXNode, no UUID resolution is tried: any other kind of object, null included, gives
	 * null.
	 */
	public static ENOVXNodeLogonToken getLogonToken(ENOVIDataObject iDataObject) {

		ENOVXNodeLogonToken token = null;
		if (iDataObject instanceof ENOVXNodeDataObject) {

			token = ((ENOVXNodeDataObject)iDataObject).getXNodeLogonToken();

		}
		else if (iDataObject instanceof ENOVQueryDataObject) {
			token = ((ENOVQueryDataObject)iDataObject).getXNodeLogonToken();
		}
		else if (iDataObject instanceof ENOVIDataObjectContainer) {
			token = getLogonToken(((ENOVIDataObjectContainer)iDataObject).getInternalDataObject());
		}

		return token;
	}

	/**
	 * Containers are not unwrapped recursively here; their internal object UUID is hex-decoded
	 * instead. Every other kind decodes getObjectUUID, so a null argument throws
	 * NullPointerException.
	 */
	public static  byte[] getRawUUID( 
			ENOVIDataObject iDataObject)
	{
		byte[] nRetVal = null;
		if (iDataObject instanceof ENOVXNodeDataObject)
		{
			nRetVal = ((ENOVXNodeDataObject)iDataObject).getRawUUID();
		}
		else if (iDataObject instanceof ENOVQueryDataObject)
		{
			nRetVal = ((ENOVQueryDataObject)iDataObject).getRawUUID();
		}
		else if (iDataObject instanceof ENOVIDataObjectContainer)
		{
			nRetVal = HexUtils.decodeBytes(((ENOVIDataObjectContainer)iDataObject).getInternalObjectUUID());
		}
		else
		{
			nRetVal = HexUtils.decodeBytes(iDataObject.getObjectUUID());	
		}
		return nRetVal;
	}
	

}
