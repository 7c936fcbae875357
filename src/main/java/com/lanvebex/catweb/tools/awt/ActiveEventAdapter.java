/*
 * Finds an event type by reflection and dispatches events of that type by reflection, so callers
 * never refer to the class directly. get() creates one shared instance on first use and stores the
 * chosen Class in static fields; isInstanceOf and dispatch then depend on that Class.
 */
package com.lanvebex.catweb.tools.awt;

import com.lanvebex.catweb.tools.browser.JavaVersion;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
Class pour l'adaptation au package de la classe ActiveEvent
	1- isInstanceOf
	2- dispatch

Problematique:
	Le nom de classe de ActiveEvent depend du JDK.
*/

public class ActiveEventAdapter 
{ 
	private static ActiveEventAdapter _this  = null; 
	private static Class	_type  = null; 
	private static String	_level = null;

	protected ActiveEventAdapter() { }; 


	public static ActiveEventAdapter get() 
	{ 
		// If the class lookup fails, get() returns null and _this stays unset, so every later call
		// tries the lookup again.
		if (null == _this) 
		{ 

			Class cl = null; 
			String key = "java.version"; 
			String result = null;
			// The java.version property is read only to print it and to store it in _level; the
			// class choice depends on JavaVersion.
			if (null == _level) 
			{
				result = System.getProperty(key);
				System.out.println("Java version level is :" + result);
			}
			
			try 
			{
				// A result of 1 selects the older peer-package name; any other result selects the
				// java.awt name.
				if (JavaVersion.IsLessOrEqualThan(1,2,0) == 1) 
				{
					cl = Class.forName ("java.awt.peer.ActiveEvent"); 
				}
				else 
				{ 
					cl = Class.forName ("java.awt.ActiveEvent"); 
				}; 
			} 
			catch (ClassNotFoundException e) 
				{System.out.println(e);e.printStackTrace(); return null; }; 
			_level = result;   
			if (null == cl){_this = null;} 
			else {	_type = cl;		_level = result;_this  = new ActiveEventAdapter();} 
		}; 
		return _this; 
	}; 

	public Class getActiv() { return _type;  }; 

	public boolean isInstanceOf(Object event) 
	{ 
		if (null == _type) 
			return false;
		return (_type.isInstance(event)); 
	};


	public boolean dispatch(Object event) 
	{ 
		Method m = null; 
		
		if (null == event){return false;}; 
		if (isInstanceOf(event) )
		{
			String key = "dispatch"; 
			// Passing null as the parameter types looks up the no-argument dispatch method
			// declared directly on the chosen type.
			try {	 m = _type.getDeclaredMethod (key, null); 
			}
			catch (NoSuchMethodException e) {System.out.println(e); return false;}; 

			if (null != m) 
			{
				// Reflective invocation errors, including exceptions thrown inside dispatch, are
				// printed and reported as false; true means the call completed.
				try {m.invoke (event, null); } 
				catch (IllegalAccessException e)    {System.out.println(e); e.printStackTrace(); return false;} 
				catch (IllegalArgumentException e)  {System.out.println(e); e.printStackTrace(); return false;} 
				catch (InvocationTargetException e) {System.out.println(e); e.printStackTrace(); return false;}; 
			}
			return true;   
		} 
		else 
			return false; 
	} 

}
