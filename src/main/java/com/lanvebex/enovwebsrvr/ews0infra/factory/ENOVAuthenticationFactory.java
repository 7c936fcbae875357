/*
 * Creates the authentication engine by reading a class name from the Authentication key of the
 * ENOVWebSrvrEngineImpl properties and calling that class's public no-argument constructor through
 * ENOVFactoryHelper; any lookup or construction failure yields null.
 */
package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAuthentication;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;

import java.lang.reflect.Constructor;

public class ENOVAuthenticationFactory {
	
	private ENOVAuthenticationFactory() {}
	
	public static ENOVIAuthentication getAuthenticationEngine() {
		ENOVIAuthentication returnAuth = null;
		
		String sAuthClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "Authentication");
		
		Constructor authConstructor = ENOVFactoryHelper.getFactoryConstructor(sAuthClass, new Class[] {});
		
		if (authConstructor != null)
			returnAuth = (ENOVIAuthentication)ENOVFactoryHelper.invokeObjectConstructor(authConstructor, new Object [] {});
		
		return returnAuth;
		
	}
	
}
