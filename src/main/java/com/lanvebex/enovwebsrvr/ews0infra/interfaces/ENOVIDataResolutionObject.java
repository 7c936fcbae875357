package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

/*
 *  This interface is used to resolve from a key, UUID and VPLMID, into a data 
 *  object instance.  The service will handle a subset of the resolution capabilities 
 *  needed by the ENOVIDataObject, including resolving to an object as well as doing 
 *  batch resolution.
 */
public interface ENOVIDataResolutionObject {
	/*
	 *  Returns the underlying driver category that is being used.  The initial 
	 *  logic assumes that only one instance of any Resolver class is being used.
	 */
	public static final String DRIVER_CATEGORY	= "UUID";
	/*
	 *  Returns the business object based on a UUID.
	 */
	public ENOVIDataObject getObjectFromUUID(String UUID);
	/*
	 *  Returns the business object based on a UUID.
	 */
	public ENOVIDataObject getObjectFromUUID(String UUID, ENOVTypeMask projMask);
	/*
	 *  Returns the business objects based on an array of UUIDs.
	 */
	public ENOVIDataObject [] getObjectsFromUUIDs(String [] UUIDs);
	/*
	 *  Returns the business objects based on an array of UUIDs.
	 */
	public ENOVIDataObject [] getObjectsFromUUIDs(String [] UUIDs, ENOVTypeMask projMask);
}
