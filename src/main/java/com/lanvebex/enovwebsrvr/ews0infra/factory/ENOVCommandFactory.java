/*
 * Builds command objects from class names configured under the ENOVWebSrvrEngineImpl properties,
 * using ENOVFactoryHelper to find and call a public constructor. Both methods return null and
 * trace an error when the class cannot be found, lacks the expected constructor or fails to build.
 */
package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.lang.reflect.Constructor;

/**
 * ENOVCommandFactory -- Factory for retrieving ENOVICommand and
 * ENOVIClientCommand Objects.
 * 
 */
public class ENOVCommandFactory {
	
	private ENOVCommandFactory() {}
	
	public static ENOVICommand getCommandEngine(ENOVILogonToken token) {
		ENOVICommand returnCmd = null;
		
		String sCmdClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "Command");
		
		// The configured class needs a public constructor taking exactly one ENOVILogonToken; its
		// Class object is resolved once and kept in logonTokenClass.
		Constructor cmdConstructor = ENOVFactoryHelper.getFactoryConstructor(sCmdClass, new Class[] {logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
		
		if (cmdConstructor != null)
			returnCmd = (ENOVICommand)ENOVFactoryHelper.invokeObjectConstructor(cmdConstructor, new Object [] {token});
		
		if (returnCmd == null)
			WSTraceMgr.printError(sCmdClass + " does not correctly implement ENOVICommand");
		
		return returnCmd;
		
	}
	
	public static ENOVIClientCommand createClientCommand(String sName, ENOVILogonToken token) {
		
		ENOVIClientCommand returnCmd = null;
		
		String sCmdClass = PropertyManager.getStringValue("ENOVWebSrvrEngineImpl", "ClientCommand");
		
		// The constructor must take (String, ENOVILogonToken) in that order, matching the argument
		// array passed below.
		Constructor cmdConstructor = ENOVFactoryHelper.getFactoryConstructor(sCmdClass, new Class[] {stringClass==null?(stringClass = classForName("java.lang.String")):stringClass, logonTokenClass==null?(logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")):logonTokenClass});
		
		if (cmdConstructor != null)
			returnCmd = (ENOVIClientCommand)ENOVFactoryHelper.invokeObjectConstructor(cmdConstructor, new Object [] {sName, token});
		
		if (returnCmd == null)
			WSTraceMgr.printError(sCmdClass + " does not correctly implement ENOVIClientCommand");
		
		return returnCmd;
		
	}
	
	/**
	 * Lazily filled Class caches without synchronisation; concurrent first calls may each resolve
	 * the class, giving the same Class object.
	 */
	static Class logonTokenClass;
	static Class stringClass;

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the inline
	 * initialisers in the signature arrays need no try block.
	 */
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
