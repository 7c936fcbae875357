package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This is an interface used by the framework to by-pass the class casting,
 *  while still having access to the object basic functionality.  The
 *  reason for this is that the encapsulation may not support any of the
 *  object level infrastructure, but we need to access the business object
 *  to test or identify it.
 *  <br>
 *  This element is unneeded on the middle tier, but is used to centralize
 *  the code on the client side.
 */
public interface ENOVIDataObjectContainer {
	/*
	 *  Returns the underlying object.
	 */
	public ENOVIDataObject getInternalDataObject();
	/*
	 *  Returns the underlying UUID.
	 */
	public String getInternalObjectUUID();
}
