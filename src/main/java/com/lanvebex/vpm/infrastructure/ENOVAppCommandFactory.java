/*
 * Chooses which command class to create, once when the class is loaded, and builds commands from
 * it by reflection. The system property ServerCallTracker picks the class: "true", in any letter
 * case, selects a tracker class, and any other value or no value selects the default.
 * setCommandClass can replace that choice for every later call. Each createCommand overload looks
 * for a constructor with its own argument types and falls back to ENOVAppCommand if reflection
 * fails in any way.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.lang.reflect.Constructor;

/**
 * Factory class implementation for creating ENOVIAppCommand instances.
 * 
 */
public class ENOVAppCommandFactory {
	
	/**
	 * Read once, when the class loads; changing the property afterwards has no effect unless
	 * setCommandClass is called.
	 */
	static String isEnabled = System.getProperty("ServerCallTracker");	
	private static String className;	

	static { 
		System.out.println("isEnabled  " + isEnabled);
		
		// With the property absent or set to anything other than "true", for example "yes", the
		// same default class is chosen.
		if (!(isEnabled == null)) {
			if (isEnabled.equalsIgnoreCase("true")) {
				className = "com.lanvebex.vpm.infra.ServerCallTracker";
				System.out.println("ServerCallTracker Reterive");
			}
			else {
				className = "com.lanvebex.vpm.infra.ENOVAppCommandNoSO";
				System.out.println("ServerCallTracker Reterive but failed");
			}
		}
		else {
			System.out.println("ServerCallTracker not Reterive");
			className = "com.lanvebex.vpm.infra.ENOVAppCommandNoSO";
		}
	}
	
	
	
	/**
	 * This is a shared static value, so it changes the class for all later callers; passing null
	 * makes every overload build ENOVAppCommand directly.
	 */
	public static void setCommandClass(String className) {
		ENOVAppCommandFactory.className = className;
	}

	/**
	 * Creates a command with the given name, using the configured command class.
	 * 
	 * @param commandName the command name
	 * @return the created command
	 */
	
	public static ENOVIAppCommand createCommand (String commandName) {
		
		if (className == null) {
			return new ENOVAppCommand (commandName);
		}
		
        Object obj = null;
        
		try {
			
			Class myClass = Class.forName(className);
			Class params[] = new Class[] { String.class };
			// The chosen class must declare a constructor taking exactly one String;
			// getDeclaredConstructor also finds non-public ones, but newInstance may then refuse
			// to call them.
			Constructor constructor = myClass.getDeclaredConstructor(params);
			Object paramsObj[] = new Object[1];
			paramsObj[0] = commandName;
			obj = (ENOVIAppCommand)constructor.newInstance(paramsObj);
			
		
		}catch(Throwable e){
			// Every Throwable lands here: a missing class, a missing constructor, a failing
			// constructor, or a class that does not implement ENOVIAppCommand. Each is printed,
			// and a plain ENOVAppCommand is returned instead.
			e.printStackTrace();
			obj = new ENOVAppCommand(commandName);
		}
		return (ENOVIAppCommand)obj;
		
	}
	// -----------------------------------------------------------------------------
	
	public static ENOVIAppCommand createCommand (String commandName, String server, String type) {
		
		
		if (className == null) {
			return new ENOVAppCommand (commandName, server, type);
		}
		
        Object obj = null;
        
		try {
			Class myClass = Class.forName(className);
			// Same lookup as the name-only overload, but the class needs a (String, String,
			// String) constructor that takes the name, server and type in that order.
			Class params[] = new Class[] { String.class, String.class, String.class};
			Constructor constructor = myClass.getDeclaredConstructor(params);
			Object paramsObj[] = new Object[3];
			paramsObj[0] = commandName;
			paramsObj[1] = server;
			paramsObj[2] = type;
			obj = (ENOVIAppCommand)constructor.newInstance(paramsObj);

		}catch(Throwable e){

			e.printStackTrace();
			obj = new ENOVAppCommand (commandName, server, type);
		}
		return (ENOVIAppCommand)obj;
		
	}
	// -----------------------------------------------------------------------------
	
	public static ENOVIAppCommand createCommand (String commandName, SessionToken token) {
		
		// Wraps the session token in a provider; ENOVAppCommand releases that provider's token
		// when execute finishes.
		return createCommand(commandName, new EnoviaServerTokenProvider(token));
	}

	// -----------------------------------------------------------------------------
	
	private static ENOVIAppCommand createCommand (String commandName, ServerTokenProvider serverTokenProvider) {
		
		
		if (className == null) {
			return new ENOVAppCommand (commandName, serverTokenProvider);
		}
		
        Object obj = null;
        
		try {
			Class myClass = Class.forName(className);
			
			// The class needs a (String, ServerTokenProvider) constructor; the declared parameter
			// type must be the provider interface, not the concrete EnoviaServerTokenProvider.
			Class params[] = new Class[] { String.class, ServerTokenProvider.class };
			Constructor constructor = myClass.getDeclaredConstructor(params);
			Object paramsObj[] = new Object[2];
			paramsObj[0] = commandName;
			paramsObj[1] = serverTokenProvider;
			obj = (ENOVIAppCommand)constructor.newInstance(paramsObj);
		
		
		}catch(Throwable e){
			e.printStackTrace();
			obj = new ENOVAppCommand (commandName, serverTokenProvider);
		}
		return (ENOVIAppCommand)obj;
	}


}
