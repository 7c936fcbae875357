/*
 * Gives bean introspection for the VPM1QueryFrame class, which is loaded by name through its own
 * getClass helper. The class extends SimpleBeanInfo directly. It declares nine properties with
 * explicitly named accessors: the catlet's set without rangeMin and rangeMax. The bean descriptor
 * is left to the Introspector, and no events are published.
 */
package com.lanvebex.vpm1.query.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VPM1QueryFrameBeanInfo extends SimpleBeanInfo {

	private Class beanClass;

	public VPM1QueryFrameBeanInfo() {
		// If the frame class cannot be loaded, getClass throws NoClassDefFoundError, so
		// construction fails.
		beanClass = getClass("com.lanvebex.vpm1.query.catlet.VPM1QueryFrame");
	}

	protected EventSetDescriptor[] getPublishedEventDescriptors() {
		// An empty array, not null, so no event sets are advertised.
		EventSetDescriptor[] events = {};
		return events;
	}

	public BeanDescriptor getBeanDescriptor() {
		// SimpleBeanInfo returns null here, which tells the Introspector to build the bean
		// descriptor itself.
		return super.getBeanDescriptor();
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] properties = null;

		try {
			// Every getter and setter named here must exist on VPM1QueryFrame, or
			// PropertyDescriptor throws IntrospectionException; reuseLastQuery maps to
			// getLastQuery and setLastQuery.
			PropertyDescriptor[] p = {
					new PropertyDescriptor("objectStoreKey",
							beanClass,
							"getObjectStoreKey",
							"setObjectStoreKey"),
							new PropertyDescriptor("objectName",
									beanClass,
									"getObjectName",
									"setObjectName"),
									new PropertyDescriptor("envName",
											beanClass,
											"getEnvName",
											"setEnvName"),	
											new PropertyDescriptor("encodedStream",
													beanClass,
													"getEncodedStream",
													"setEncodedStream"),
													new PropertyDescriptor("queryType",
															beanClass,
															"getQueryType",
															"setQueryType"),				
															new PropertyDescriptor("driverID",
																	beanClass,
																	"getDriverID",
																	"setDriverID"),
																	new PropertyDescriptor("uuidList",
																			beanClass,
																			"getUuidList",
																			"setUuidList"),
																			new PropertyDescriptor("reuseLastQuery",
																					beanClass,
																					"getLastQuery",
																			"setLastQuery"),
																			new PropertyDescriptor("uuidQueryFeat",
																					beanClass,
																					"getUuidQueryFeat",
																			"setUuidQueryFeat")
																			
			};
			properties = p;
		}
		catch (IntrospectionException ex) {
			// The checked exception is turned into an Error so the override can keep its plain
			// signature.
			throw new Error(ex.toString());
		}
		return properties;
	}

	/**
	 * Overloads Object.getClass() with a String argument; a missing class is printed and rethrown
	 * as NoClassDefFoundError.
	 */
	protected Class getClass(String str){
		try{
			return Class.forName(str);
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
