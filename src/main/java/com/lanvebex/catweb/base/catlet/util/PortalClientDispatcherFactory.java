/*
 * Dispatcher factory that builds a client by class name and reads client settings from a
 * properties file. getInstanceByClassName first asks the DSAR manager to load the class, then
 * reflectively calls its (String, int) constructor with host and port, returning null on any
 * failure. loadDispatcherProperties looks for DispatcherClient.properties in a directory named by
 * an environment variable read through browser services. When no file stream is opened, it falls
 * back to an ExtendedProperties lookup by name, optionally overlaid by a prefixed name.
 */
package com.lanvebex.catweb.base.catlet.util;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.DSARManager;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PortalClientDispatcherFactory extends DispatcherFactory{
	
	private static Trace trace = Trace.getInstance("PortalClientDispatcherFactory");
	
	//-----------------------------------------------------------------
	//  DispatcherFactory methods redefined
	//-----------------------------------------------------------------
	
	/** 
	 * try to instnaciate a dispatcherClient for the server:host:port defined
	 * @param strClassName the classname of the dispatcherClient
	 * @param strHost the host name of the server
	 * @param port the port number of the dispatcherServer
	 * @return the DispatcherServices instanciated or null if error
	 **/
	protected static DispatcherServices getInstanceByClassName(String strClassName,String strHost,int port){
		Class cls;
		DispatcherServices dispatcherServices = null;
		
		// Try to load dsar
		try {
			// Any failure is ignored; a class that still cannot be found is reported by
			// Class.forName below.
			DSARManager.getInstance().loadDSAR(strClassName);
		} catch (Exception e1) { }
				
		try {
			cls = Class.forName(strClassName);
		}
		catch (ClassNotFoundException e) {
			trace.println("WARNING: Can't Instantiate a Dispatcher with classname=" + strClassName);
			e.printStackTrace();
			return null;
		}
		Class[] classArg = null;
		try {
			// The String class is looked up once and cached in stringClass, so the constructor
			// signature is (String, int).
			classArg = new Class[]{
		        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),int.class};
			// Port is boxed because reflective arguments must be objects; a class without this
			// constructor, or not a DispatcherServices, lands in the catch and yields null.
			dispatcherServices = (DispatcherServices) cls.getConstructor(classArg).newInstance(new Object[]{strHost,new Integer(port)});
		} catch (Exception e) {
			trace.println("WARNING: Can't Instantiate a Dispatcher with classname=" + strClassName);
			e.printStackTrace();
			return null;
		} 
		return dispatcherServices;
	}

    /**
     * Load the dispatcher client properties
     *
     * @return                   Return a Properties object that contains the resource
     */
    protected static Properties loadDispatcherProperties() 
    {        
		Properties props = new Properties();
		FileInputStream in = null;
		try{
			// Stored in the inherited static field, so the path stays visible after this call.
			_dispatcherClientPropertiesPath = BrowserServices.get().getenv("PPRDispatcherClient_PropertiesFilePath");
			if (_dispatcherClientPropertiesPath == null) 
				System.out.println("PPRDispatcherClient_PropertiesFilePath not exported: will load the properties file from the classpath");
		}catch(Throwable t){
		}
		System.out.println("Dispatcher Client Properties path is: "+_dispatcherClientPropertiesPath);
    	// With a null path, File uses the bare file name, which resolves against the working
    	// directory.
    	File PPRDispatcherPropertyFileName = new File (_dispatcherClientPropertiesPath,"DispatcherClient.properties");   	
        try {
	    	in = SecurityServices.get().newFileInputStream(PPRDispatcherPropertyFileName);
	    	if (in == null){
	                System.out.println("DispatcherClient.properties was not found in "+_dispatcherClientPropertiesPath);
	    	}else{  
	                props.load(in);
	    	}
	    } catch (FileNotFoundException e) {
	        System.out.println(PPRDispatcherPropertyFileName + " was not found in " + _dispatcherClientPropertiesPath);
			e.printStackTrace();
	    } catch (IOException e) {
	        System.out.println(PPRDispatcherPropertyFileName + " was not found in " + _dispatcherClientPropertiesPath);
			e.printStackTrace();
	    }
        //if the local property file was not found, try to load it through classloader
        if (in == null){
			Properties defaultProps = null;
			try {
				defaultProps = new ExtendedProperties(
					"DispatcherClient.properties");
				// Load overwrite properties found by rules defined in class Property
		        String rulePrefix =      (
		                CommonSupport.getParameter("FilePrefix")); 
				// With FilePrefix set, e.g. "X", the file named "XDispatcherClient.properties"
				// overlays the defaults, which fill in keys it lacks.
				if (rulePrefix!=null)
					props = new ExtendedProperties(rulePrefix+"DispatcherClient.properties", defaultProps);
				else
					props = defaultProps;
			} catch (IOException e) {
				// Falls back to the defaults if only the overlay failed; otherwise the possibly
				// empty props built above is returned.
				if (defaultProps != null){
					props = defaultProps;
				}
				if(trace.getActive())
					e.printStackTrace();
			} catch (Throwable t) {
				if (defaultProps != null){
					props = defaultProps;
				}
				if(trace.getActive())
					t.printStackTrace();
			}
        }
        return props;               
    }

    /**
     * Filled lazily in getInstanceByClassName.
     */
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called
     * inside an expression without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            // map CFNF to NCDFE
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
