/*
 * Reflection helpers shared by the factories: look up a public constructor or method by class name
 * and signature, then invoke it. Each method catches its checked reflection exceptions, traces a
 * message through WSTraceMgr and returns null. Callers therefore test for null instead of handling
 * exceptions, and pass a lookup method's non-null result to the matching invoke method.
 */
package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ENOVFactoryHelper {
	private ENOVFactoryHelper(){}
	
	public static Constructor getFactoryConstructor(String _classname, Class[] _classpars) {
		Constructor returnConstructor = null;
		try
		{
			// getConstructor finds only public constructors whose parameter types match _classpars
			// exactly and in order.
			returnConstructor = Class.forName(_classname).getConstructor(_classpars);
		}
		catch (NoSuchMethodException e)
		{
			// A missing constructor is traced with println, while the other failures use
			// printError.
			WSTraceMgr.println("NoSuchMethodException Exception retrieving constructor for class " + _classname);
        }
		catch (SecurityException e)
		{
			WSTraceMgr.printError("Security Exception on call to class " + _classname);
        }
		catch (ClassNotFoundException e)
		{
			WSTraceMgr.printError("Class not Found Exception on check for class " + _classname);
		}
		
		return returnConstructor;
	}
	
	
	public static Object invokeObjectConstructor(Constructor _constructor, Object[] _args) {
		Object returnObj = null;
		
		// pre-retrieve the class name in case of an error.
		String sClassName = _constructor.getDeclaringClass().getName(); 
		
		try
		{
			// Exceptions thrown inside the constructor arrive wrapped in
			// InvocationTargetException, whose cause is traced separately below.
			returnObj = _constructor.newInstance(_args);
		}
		catch (InstantiationException e)
		{
			WSTraceMgr.printError("InstantiationException Exception on call to class " + sClassName);
        }
        catch (IllegalAccessException e)
		{
			WSTraceMgr.printError("IllegalAccessException Exception on call to class " + sClassName);
        }
        catch (IllegalArgumentException e)
		{
			WSTraceMgr.printError("IllegalArgumentException Exception on call to class " + sClassName);
        }
        catch (InvocationTargetException e)
		{
			WSTraceMgr.printError("InvocationTarget Exception on call to class " + sClassName);
			WSTraceMgr.printError(e.getTargetException());
        }
        
		return returnObj;
	}

	/**
	 * Same contract as getFactoryConstructor but for public methods, inherited ones included; a
	 * static method found here can be invoked with a null target.
	 */
	public static Method getClassMethod(String _classname, String _methodname, Class[] _args) {
		
		Method returnMethod = null;
		try
		{
			returnMethod = Class.forName(_classname).getMethod(_methodname, _args);
		}
		catch (NoSuchMethodException e)
		{
			WSTraceMgr.printError("NoSuchMethodException Exception on call to class " + _classname + " method " + _methodname);
        }
		catch (SecurityException e)
		{
			WSTraceMgr.printError("Security Exception on call to class " + _classname + " method " + _methodname);
        }
		catch (ClassNotFoundException e)
		{
			WSTraceMgr.printError("Exception on check for class " + _classname);
		}
		
		return returnMethod;
	}
	
	public static Object invokeObjectMethod(Method _method, Object _obj, Object[] _args) {
		Object returnObj = null;
		
		// pre-retrieve the class name
		String sClassName = _method.getDeclaringClass().getName();		
		
		try
		{
			// _obj is ignored for static methods; for an instance method a null _obj raises
			// NullPointerException, which none of these catches handle.
			returnObj = _method.invoke(_obj, _args);
		}
        catch (IllegalAccessException e)
		{
			WSTraceMgr.printError("IllegalAccessException Exception on call to class " + sClassName + " method " +_method.getName());
        }
        catch (IllegalArgumentException e)
		{
			WSTraceMgr.printError("IllegalArgumentException Exception on call to class " + sClassName + " method " + _method.getName());
        }
        catch (InvocationTargetException e)
		{
			WSTraceMgr.printError("InvocationTarget Exception on call to class " + sClassName + " method " + _method.getName());
			WSTraceMgr.printError(e.getTargetException());
        }
        
		return returnObj;
	}
}
