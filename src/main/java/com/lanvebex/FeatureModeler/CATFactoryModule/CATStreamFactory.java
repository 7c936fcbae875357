/*
 * Turns a short handler name into a live input handler in three guarded steps: load the class,
 * find its public no-argument constructor, then instantiate it and cast the result. Each failure
 * prints its stack trace and is rethrown as an unchecked RuntimeException.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATISpecInputStreamHandler;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Output.CATISpecOutputStreamHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

/**
 * Builds stream handlers by reflection from a class name under
 * com.lanvebex.CATStreamModule.
 */
public class CATStreamFactory
{

	public CATISpecInputStreamHandler createInputStreamHandler(
		InputStream stream,
		String handlerType)
	{
		// A null name is rejected before any class lookup is tried.
		if (handlerType == null)
			throw new RuntimeException(
				"The type of an inputstream handler can't be null" );
		Class c = null;
		Constructor constructor = null;
		CATISpecInputStreamHandler inputStream = null;
		try
		{
			// handlerType is a simple class name relative to this package, for example
			// "CATXmlHandler" loads com.lanvebex.CATStreamModule.CATXmlHandler.
			c =
				Class.forName(
					"com.lanvebex.CATStreamModule." + handlerType);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new RuntimeException(
				"Can't load class com.lanvebex.CATStreamModule."
					+ handlerType);
		}
		try
		{
			// The null argument stands for an empty parameter list, and getConstructor sees public
			// constructors only, so a handler without a public no-argument constructor fails here.
			constructor = c.getConstructor(null);
		} catch (NoSuchMethodException e1)
		{
			e1.printStackTrace();
			throw new RuntimeException(
				"Can't find constructor CATXXXXSpecInputStreamHandler()" );
		}
		try
		{
			// The cast sits inside the try, so a class that does not implement
			// CATISpecInputStreamHandler, an abstract class and a throwing constructor all end in
			// the same RuntimeException.
			inputStream = (CATISpecInputStreamHandler) constructor.newInstance(null);
		} catch (Exception e11)
		{
			e11.printStackTrace();
			System.out.println(e11.getMessage());
			throw new RuntimeException(
				"Can't instanciate CATISpecInputStreamHandler");
		}
		if (inputStream != null)
		{
			return inputStream;
		} else
		{
			throw new RuntimeException("HandlerType not recognized");
		}
	}

	public CATISpecOutputStreamHandler createOutputStreamHandler(
		OutputStream stream,
		String handlerType)
	{
		return null;
	}
}
