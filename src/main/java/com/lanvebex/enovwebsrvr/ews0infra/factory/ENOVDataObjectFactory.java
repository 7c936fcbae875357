package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;

import java.lang.reflect.Method;

/**
 * ENOVDataObjectFactory
 */
public class ENOVDataObjectFactory {
	
	/**
	 * Returns the implementation of a data object for a specific input object.
	 * ENOVDataObjectFactory enables object extensibility.
	 * @param object Object (typically from the database) to find the data file for.
	 * @param token ENOVILogonToken for the current session
	 * @return implementation data object
	 */
	public static ENOVIDataObject getENOVIDataObject (Object object, ENOVILogonToken token) {
		return getENOVIDataObject(object, ENOVTypeMask.READ_MASK, token);
	}

	/**
	 * Returns the implementation of a data object for a specific input object.
	 * ENOVDataObjectFactory enables object extensibility.
	 * @param object Object (typically from the database) to find the data file for.
	 * @param typeMask ENOVTypeMask of properties to fills in the returned object.
	 * @param token ENOVILogonToken for the current session
	 * @return implementation data object
	 */
	public static ENOVIDataObject getENOVIDataObject(Object object, ENOVTypeMask typeMask, ENOVILogonToken token)
	{
		// If the input object is already an implementation data object, return it.
		if (object instanceof ENOVIDataObject)
			return (ENOVIDataObject)object;
			
		ENOVIDataObject returnObject = null;
		
		// The simple class name picks the property section and the full name picks the key; for
		// example, a.b.Part reads key "a.b.Part.Impl" in section "Part_DataFactoryImpl".
		String objectClassName = object.getClass().getName();
		String objectClassNamePrefix = objectClassName.substring(objectClassName.lastIndexOf(".")+1);
		
		String returnClassName = PropertyManager.getStringValue(objectClassNamePrefix + "_DataFactoryImpl", objectClassName+".Impl");
		// If no factory is registered for this class, return null
		if (returnClassName == null)
			return returnObject;
		
		// Extract the class name and the method name to invoke from the caller.
		int nLastDot = returnClassName.lastIndexOf('.');

		try
		{		
			// The lookup uses the exact runtime class of the object, so the factory method must
			// declare that class, not a supertype, as its first parameter.
			Method factoryMethod = ENOVFactoryHelper.getClassMethod(returnClassName.substring(0, nLastDot), returnClassName.substring(nLastDot+1),
					new Class[] {object.getClass(),typeMaskClass==null?(typeMaskClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask")):typeMaskClass, logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
			if (factoryMethod !=null)
				returnObject = (ENOVIDataObject)factoryMethod.invoke(null, new Object[] {object, typeMask, token});
		}
		catch (Exception e) {e.printStackTrace();}
		
		return returnObject;
	}

	static Class typeMaskClass;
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
