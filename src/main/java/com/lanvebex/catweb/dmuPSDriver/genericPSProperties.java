/*
 * Loads driver properties by first trying a URL under BrowserServices.codeBase and, on any
 * failure, the same name as a classpath resource. It then gives plain, integer and indexed access
 * to the loaded keys.
 */
package com.lanvebex.catweb.dmuPSDriver;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;

public class genericPSProperties {
	
	private ExtendedProperties properties = null;
	
	public genericPSProperties(String propFilename) throws IOException {
		System.out.println("new genericPSProperties for " + propFilename);
		BufferedInputStream buffer = null;
		properties = new ExtendedProperties();
		/* Buffer for the property file*/
		try {
		    String tempPropFilename = "";
		    // A slash is inserted only when codeBase does not already end with one, so "base/"
		    // with "drv.properties" and "base" with "drv.properties" both give
		    // "base/drv.properties".
		    if(BrowserServices.codeBase!=null && BrowserServices.codeBase.endsWith("/")){
        System.out.println(BrowserServices.codeBase);
        tempPropFilename = new String(propFilename);
      }
      else{
        tempPropFilename = new String("/" + propFilename);
      }
			PortalURL example = null;
		  example = new PortalURL(BrowserServices.codeBase + tempPropFilename);
		if (example != null) 
			properties.load(example.openStream());
		else 
			throw new IOException("genericPSProperties properties : " + propFilename + " not found");
		}
		catch (Throwable end) {
				// Any Throwable from the URL attempt leads here. If the resource is also missing
				// or unreadable, an IOException naming the file is thrown instead.
				try {
					String resourceName = new String( "/" + propFilename);
					buffer = new BufferedInputStream(getClass().getResourceAsStream(resourceName));
					if (buffer==null) System.out.println("Buffer null");
					properties.load(buffer);
				} 
				catch (Throwable e) {
					e.printStackTrace();
					throw new IOException("Driver properties : " + propFilename + " not found");
				}
			}
		
		System.out.println("new genericPSProperties for " + propFilename + " achieved");
	}

	
	public ExtendedProperties getProperties()
	{
		return properties;
	}

	
	public int getIntProperty(String propertyName) {
		return properties.getIntProperty(propertyName);
	}

	
	/**
	 * Builds dotted keys from the index; for example, ("Type", 2, "name") reads Type.2.name, and a
	 * null attrName reads Type.2. The String overload below follows the same scheme.
	 */
	public int getIntProperty(String propertyName, int index, String attrName) {
		if (attrName==null)
			return properties.getIntProperty(propertyName + "." + index);
		else
			return properties.getIntProperty(propertyName + "." + index + "." + attrName);
	}
	
	
	public String getProperty(String propertyName) {
		return properties.getProperty(propertyName);
	}

	
	public String getProperty(String propertyName, int index, String attrName) {
		if (attrName==null)
			return properties.getProperty(propertyName + "." + index);
		else
			return properties.getProperty(propertyName + "." + index + "." + attrName);
	}
}
