/*
 * Concrete factory that Factory.createInstance loads by name through reflection when given
 * IMPL_DS, relying on the implicit public no-argument constructor. It pairs WriterImpl writers
 * with StreamOutputSource sinks.
 */
package com.lanvebex.xmlparser.stream.impl;

import com.lanvebex.xmlparser.stream.ConfigurationException;
import com.lanvebex.xmlparser.stream.Factory;
import com.lanvebex.xmlparser.stream.IOutputSource;
import com.lanvebex.xmlparser.stream.IWriter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Implementation for Stream Writer
 * **/

public class FactoryImpl extends Factory
{
	public  IWriter createWriter(IOutputSource oSource, Map options) throws ConfigurationException
	{
		// The options map is passed as is.
		return new WriterImpl(oSource, options);
	}
	
	public IOutputSource createOutputSource(OutputStream os)
	{
		return new StreamOutputSource(os);
	}		
}
