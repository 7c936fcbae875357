package com.lanvebex.catweb.portalDesktop.util;

/**
 * help class to deals with ICE.
 *
 */
public class ICEServices {
	private static ICEServices instance		= null;
	private static final String EmbeddedObjectContainerClassName = "ice.pilots.html4.awt.EmbeddedObjectContainer";
	
	private ICEServices() {
	}
	
	/**
	 * Lazy singleton without synchronization.
	 */
	public static ICEServices getInstance() {
		if (instance == null) 
			instance = new ICEServices();
		return instance;
	}

	/** 
	 * Checks if the received component is derived from ice.pilots.html4.awt.EmbeddedObjectContainer.
	 * 
	 * @param	component		Component to check
	 * @return	true if the component derive from ICE Embedded object container
	 */
	public boolean isAnICEEmbeddedObjectContainer(Object component) {
		// Compared by class name so no ICE classes have to be present at load time; this walks
		// superclasses but not interfaces.
		Class c = component.getClass();
		
		do 
		{
			if (EmbeddedObjectContainerClassName.equals(c.getName())) 
				return true;
			c = c.getSuperclass();
		}
		while (c != null);
		return false;
	}
}
