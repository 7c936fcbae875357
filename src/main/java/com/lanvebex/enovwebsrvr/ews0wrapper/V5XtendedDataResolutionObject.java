/*
 * Resolves an array of UUID strings into extended data objects for one logon token. Each entry may
 * carry an extended web type prefix. The prefix is removed before the factory picks a resolver for
 * the plain UUID. Any base object found is then wrapped together with that web type name, keeping
 * the input order.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class V5XtendedDataResolutionObject extends ENOVBaseDataResolutionObject 
{
    public V5XtendedDataResolutionObject(ENOVILogonToken token)
    {
	super(token);
    }

    protected ENOVIDataObject[]
	getObjects(String[] uuids, ENOVTypeMask typeMask)
    {
	ENOVIDataObject[] resolvedObjects = new ENOVIDataObject[uuids.length];

	for(int index = 0; index < resolvedObjects.length; index++)
	{
	    ENOVIDataResolutionObject dataResolver;
	    ENOVIDataObject baseObject;
	    resolvedObjects[index] = null;
	    String objectUUID = uuids[index];
	    String webTypeName = null;

	    // "V5X-<webType>-<uuid>": split off the extended web type name
	    if (objectUUID.startsWith("V5X-"))
	    {
		int nextDash;

		// The search starts at 4, just past the prefix, so only the first dash after it ends the
		// type name: "V5X-Part-ab-12" gives nextDash 8, type "Part" and UUID "ab-12".
		nextDash = objectUUID.indexOf('-', 4);
		webTypeName = objectUUID.substring(4, nextDash);
		objectUUID = objectUUID.substring(nextDash + 1);
	    }

	    dataResolver =
		ENOVDataResolutionFactory.getDataResolutionEngine(_token,
								    objectUUID);

	    if (dataResolver != null)
	    {
		baseObject = dataResolver.getObjectFromUUID(objectUUID, typeMask);

		// A slot stays null when no resolver or no object is found; without a prefix the wrapper
		// receives a null type name.
		if (baseObject != null)
		    resolvedObjects[index] =
			V5XtendedDataObject.createFrom(baseObject, webTypeName, typeMask, _token);
	    }
	}

	return resolvedObjects;
    }
}
