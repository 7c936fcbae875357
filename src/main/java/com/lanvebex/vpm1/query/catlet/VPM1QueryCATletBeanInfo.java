/*
 * Gives bean introspection for the VPM1QueryCATlet class, which is named by string and resolved in
 * the constructor. The bean descriptor from the parent class gets a display name from the
 * localized widget strings. No events are published. Eleven properties are declared, each with
 * explicitly named getter and setter methods, so a property name can differ from its accessors:
 * reuseLastQuery maps to getLastQuery and setLastQuery. If any named accessor is missing,
 * introspection fails with an Error.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class VPM1QueryCATletBeanInfo extends CATletBeanInfo {

	private Class beanClass;
	/**
	 * The display name is read from VPM1QueryLanguage once per instance and applied in
	 * getBeanDescriptor.
	 */
	private String catlet_name = VPM1QueryLanguage.getWidgetsString("VPM1QueryCATlet_Name");

	public VPM1QueryCATletBeanInfo() {
		// The bean class is named as a string, not referenced directly, and stored for every
		// PropertyDescriptor below.
		beanClass = getClass("com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet");
	}

	protected EventSetDescriptor[] getPublishedEventDescriptors() {
		// An empty array, not null, so no event sets are advertised.
		EventSetDescriptor[] events = {};
		return events;
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		// The descriptor from the parent class is changed in place before it is returned.
		bd.setDisplayName(catlet_name);
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] properties = null;

		try {
			// PropertyDescriptor throws IntrospectionException if beanClass lacks a named getter
			// or setter, so every accessor listed here must exist on the catlet class.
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
															new PropertyDescriptor("rangeMin",
																	beanClass,
																	"getRangeMin",
																	"setRangeMin"),
																	new PropertyDescriptor("rangeMax",
																			beanClass,
																			"getRangeMax",
																			"setRangeMax"),					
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
			// Rethrowing as an Error makes the failure unchecked, so getPropertyDescriptors
			// declares no exception and introspection stops.
			throw new Error(ex.toString());
		}
		return properties;
	}
}
