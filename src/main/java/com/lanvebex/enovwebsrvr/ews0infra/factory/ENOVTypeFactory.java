package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;

import java.lang.reflect.Constructor;

/**
 * ENOVTypeFactory is a simple utility class used to gain access to the metadata
 * for webservices.  If the metadata that a user is looking for is for a type
 * of data contained in the underlying data store, the caller should use
 * the ENOVITypeModel to lookup the metadata.
 */
public class ENOVTypeFactory {
	/** Constant key used for the cache of the type engine */
	private static final String CACHE_KEY = "ENOVITypeModel";

	/** Private constructor for ENOVTypeFactory. Constructor is private since the requires methods are static. */
	private ENOVTypeFactory() {}

	/**
	 * Gets the ENOVITypeModel for the current session, cached in its settings.
	 * @param context ENOVILogonToken for the session.
	 * @return ENOVITypeModel returned from the engine
	 */
	public static ENOVITypeModel getTypeEngine(ENOVILogonToken context) {
	    // Check to see if we have an instance of the Model cached
	    ENOVISettings settings = context.getSettings();
	    
	    ENOVITypeModel returnModel = null;
	    
	    if (settings != null)
	    {
	        returnModel = (ENOVITypeModel)settings.getSettingsValue(CACHE_KEY);
	        if (returnModel != null)
	            return returnModel;
	    }

		// create a new instance of the configured model class
		String sTypeClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "TypeModel");

		Constructor modelConstructor = ENOVFactoryHelper.getFactoryConstructor(sTypeClass, new Class[]{logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});

		if (modelConstructor != null)
			returnModel = (ENOVITypeModel)ENOVFactoryHelper.invokeObjectConstructor(modelConstructor, new Object[] {context});

		// Only a successfully built model is cached, so a failed build is retried on the next
		// call.
		if (settings != null && returnModel != null)
			settings.setSettingsValue(CACHE_KEY, returnModel);

	    return returnModel;
	}

	/**
	 * Gets the metadata Type from the ENOVITypeModel associated with the passed
	 * in type name.  If null is returned, the passed in TypeName is not valid
	 * for the current Type Model implementation.
	 * @param context logon token
	 * @param typeName Name of the Type to get.
	 * @param typeMask specific properties that will be populated from the type
	 * @return ENOVIType Type that was found.
	 */
	public static ENOVIType getType(ENOVILogonToken context, String typeName, ENOVTypeMask typeMask)
	{
	    ENOVITypeModel model = getTypeEngine(context);

        // A null model, for example from a bad TypeModel class name, gives null instead of
        // throwing.
        return (model == null ? null : model.getType(typeName, typeMask));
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
