package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;

import java.lang.reflect.Constructor;

/**
 * ENOVQueryFactory is a utility class used to get the QueryEngine and
 * SimpleQueryEngine that will be used to perform operations on objects in
 * the underlying data stores.  Callers can either get the configured engines
 * directly, or get the query driver specific to a Type.
 */
public class ENOVQueryFactory {
    
    /** Constant defined to define driver category for all Query drivers. */
    public static final String QUERY_DRIVER_CTGY = "Query";
    
    /**
     * Private Constructor to ensure only static methods are called.
     */
    private ENOVQueryFactory() {}

	/**
	 * Gets the configured ENOVIQuery engine.
	 * @param context ENOVILogonToken for the session.
	 * @return ENOVIQuery The query engine, or null if it could not be created.
	 */
	public static ENOVIQuery getQueryEngine(ENOVILogonToken context) 
	{
		ENOVIQuery returnObj = null;
		
		String sQueryClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "Query");
		
		Constructor queryConstructor = ENOVFactoryHelper.getFactoryConstructor(sQueryClass, new Class[] {logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
		
		if (queryConstructor != null)
			returnObj = (ENOVIQuery)ENOVFactoryHelper.invokeObjectConstructor(queryConstructor, new Object [] {context});

		return returnObj;
	}
	
	/**
	 * Gets the configured ENOVISimpleQuery engine.
	 * @param context ENOVILogonToken for the session.
	 * @return ENOVISimpleQuery The simple query engine, or null if it could not be created.
	 */
	public static ENOVISimpleQuery getSimpleQueryEngine(ENOVILogonToken context) 
	{
		ENOVISimpleQuery returnObj = null;
		
		String sSimpleQueryClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "SimpleQuery");
		
		Constructor simplequeryConstructor = ENOVFactoryHelper.getFactoryConstructor(sSimpleQueryClass, new Class[] {logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
		
		if (simplequeryConstructor != null)
			returnObj = (ENOVISimpleQuery)ENOVFactoryHelper.invokeObjectConstructor(simplequeryConstructor, new Object [] {context});
		
		return returnObj;
	}
	
	/**
	 * Gets an ENOVIQuery for the query Engine associated with a Type.
	 * @param context ENOVILogonToken for the session.
	 * @param typeName - The internal name (TNR type, etc) for the type to query against
	 * @return ENOVIQuery The query engine for the type, or null if none is found.
	 */
	public static ENOVIQuery getQueryEngine(ENOVILogonToken context, String typeName)
	{
		ENOVIQuery returnObj = null;
		Object data = null;
		
		// A missing type engine or an unknown type name leaves the query driver null, so the result
		// is null.
		ENOVITypeModel typeEngine = ENOVTypeFactory.getTypeEngine(context);
		ENOVIType type = (typeEngine != null) ? typeEngine.getType(typeName, ENOVTypeMask.QUERY_MASK) : null;
		String queryDriver = (type != null) ? type.getQueryDriver() : null;
		if (queryDriver != null) {
			// The query driver name from the type metadata picks the driver instance in the
			// "Query" category.
			data = ENOVWebDriverDefinition.getDriverInstance(QUERY_DRIVER_CTGY, queryDriver, context);
		
		// The type check sits inside the if, so a null driver name leaves returnObj null.
		if (data instanceof ENOVIQuery)
			returnObj = (ENOVIQuery)data;
		}
		// initialize the query engine for the requested type
		if (returnObj != null)
			returnObj.initialize(typeName);

		return returnObj;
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
