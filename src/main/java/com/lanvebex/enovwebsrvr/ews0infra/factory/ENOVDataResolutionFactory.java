package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ENOVDataResolutionFactory is a utility class used to get the DataResolutionEngine
 * that will be used to map UUIDs to implementation data objects.  Callers can either
 * get the engine directly, or let ENOVDataResolutionFactory determine the engine that
 * should be used for data access, based off of the UUID passed in.
 */
public class ENOVDataResolutionFactory {
	
	/** Constant defined to define the driver category for all Data Resolution drivers. */
	public static final String DATA_DRIVER_CTGY = "UUID";
	
	private ENOVDataResolutionFactory() {}

	/**
	 * Gets an ENOVIDataResolutionObject that will be used to lookup data objects by their UUID.
	 * @param context ENOVILogonToken for the session.
	 * @return ENOVIDataResolutionObject The result of the query.
	 */
	public static ENOVIDataResolutionObject getDataResolutionEngine(ENOVILogonToken context) 
	{		
		ENOVIDataResolutionObject returnObj = null;
		
		String sDataResClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "DataResolution");
		
		Constructor dataresConstructor = ENOVFactoryHelper.getFactoryConstructor(sDataResClass, new Class[] {logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
		
		if (dataresConstructor != null)
			returnObj = (ENOVIDataResolutionObject)ENOVFactoryHelper.invokeObjectConstructor(dataresConstructor, new Object [] {context});
		
		return returnObj;
		
	}
	
	
	/**
	 * Gets an ENOVIDataResolutionObject that will be used to lookup data objects by their UUID,
	 *  determined from the input UUID.
	 * @param context ENOVILogonToken for the session.
	 * @param uuid UUID of the object to determine engine for
	 * @return ENOVIDataResolutionObject The result of the query.
	 */
	public static ENOVIDataResolutionObject getDataResolutionEngine(ENOVILogonToken context, String uuid) 
	{		
		ENOVIDataResolutionObject returnObj = null;
		Object data = null;
		/**
		 * The data resolution engine is determined by interrogating the first characters in the
		 * input UUID.  If the first three characters are not present, up get the default data
		 * resolution engine
		 */
		if (uuid != null && uuid.length() > 4 && uuid.charAt(3)=='-')
			data = ENOVWebDriverDefinition.getDriverInstance(DATA_DRIVER_CTGY, uuid.substring(0,3), context);
		else
			data = ENOVWebDriverDefinition.getDriverInstance(DATA_DRIVER_CTGY, context);
			
		// A driver that is missing or of the wrong type gives null.
		if (data instanceof ENOVIDataResolutionObject)
			returnObj = (ENOVIDataResolutionObject)data;
			
		return returnObj;
	}
	
	/**
	 * Gets the implementation data object for an input UUID.
	 * @param context ENOVILogonToken for the session.
	 * @param uuid UUID to create data object for.
	 * @return ENOVIDataObject The data object associated with the UUID
	 */
	public static ENOVIDataObject getDataObject(ENOVILogonToken context, String uuid)
	{
		return getDataObject(context, uuid, ENOVTypeMask.READ_MASK);
	}
	
	/**
	 * Gets the implementation data object for an input UUID.
	 * @param context ENOVILogonToken for the session.
	 * @param uuid UUID to create data object for.
	 * @param typeMask Mask of properties to fill in for the newly created implementation data object.
	 * @return ENOVIDataObject The data object associated with the UUID
	 */
	public static ENOVIDataObject getDataObject(ENOVILogonToken context, String uuid, ENOVTypeMask typeMask)
	{
		ENOVIDataResolutionObject resolver = getDataResolutionEngine(context, uuid);
		
		// A null resolver makes the result null rather than throwing.
		return (resolver == null ? null : resolver.getObjectFromUUID(uuid, typeMask));
	}
	
	/**
	 * Optimized method for getting data objects form UUIDs.  Method groups UUIDs to the result engine
	 * to minimize the number of calls to the instaces resolvers.
	 * @param context ENOVILogonToken for the session.
	 * @param uuids Array of UUIDs to create ENOVIDataObjects for
	 * @param typeMask Mask of properties to fill in for the newly created data objects
	 * @return ENOVIDataObject[] Array of data objects, ordered group by group of resolution engine.
	 */
	public static ENOVIDataObject[] getDataObjects(ENOVILogonToken context, String[] uuids, ENOVTypeMask typeMask) {
		
		// A null array throws NullPointerException here.
		if (uuids.length == 0)
			return new ENOVIDataObject[0];
		
		Hashtable groups = new Hashtable();
		
		for (int i=0; i<uuids.length; i++) {
			
			String uuid = uuids[i];
			
			// The same prefix rule as getDataResolutionEngine(context, uuid) groups the UUIDs;
			// null and short UUIDs go to the "DEFAULT" group.
			String instance = "DEFAULT";
			if (uuid != null && uuid.length() > 4 && uuid.charAt(3) == '-')
				instance = uuid.substring(0,3);
			
			Vector group = (Vector)groups.get(instance);
			if (group == null) {
				group = new Vector();
				groups.put(instance, group);
			}
			// Within a group, UUIDs keep their input order, but the order of the groups follows
			// the Hashtable and is not fixed.
			group.addElement(uuid);
			
		}
		
		// The result has one slot per input UUID, but it is ordered group by group, so
		// resultDOs[i] need not match uuids[i].
		ENOVIDataObject [] resultDOs = new ENOVIDataObject[uuids.length];
		int idx = 0;
		Enumeration groupKeys = groups.keys();
		while(groupKeys.hasMoreElements()) {
			Vector group = (Vector)groups.get((String)groupKeys.nextElement());
			String [] maskFinalUuid = new String[group.size()];
			group.copyInto(maskFinalUuid);
			
			// The first UUID selects the resolver for the whole group; all UUIDs in a group share
			// a prefix, or all take the default.
			ENOVIDataResolutionObject resolver = getDataResolutionEngine(context, maskFinalUuid[0]);
			
			// The resolver must return at least as many entries as it was given, in the same
			// order, or the copy loop fails or misaligns.
			ENOVIDataObject [] partialSet = (resolver == null ? null : resolver.getObjectsFromUUIDs(maskFinalUuid, typeMask));
			
			// now move into the final array
			for (int i=0; i<maskFinalUuid.length; i++, idx++) 
				resultDOs[idx] = (partialSet == null ? null : partialSet[i]);
			
		}
		
		return resultDOs;
	    
	  }
	
	static Class logonTokenClass;
	
	static Class classForName(String className) 
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
