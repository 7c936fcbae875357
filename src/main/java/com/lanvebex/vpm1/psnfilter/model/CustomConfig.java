/*
 * A user-defined configuration that wraps a ConfigParams and stores it in an XML element as two
 * attributes, "params" and "values". New configurations take ids numbered from a class-wide
 * counter. Configurations decoded from XML raise that counter to the highest number at the end of
 * their ids, so later new ids do not repeat a loaded one.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class CustomConfig extends AbstractConfig
{
	public CustomConfig(Hashtable params)
	{
		// The pre-increment numbers from 1, so the first new configuration is "Custom
		// Configuration 1".
		super(NAME_PREFIX + Integer.toString(++_count)) ;
		_params = new ConfigParams(params) ;
	}
	
	CustomConfig(String id, String keylist, String vallist)
	{
		super(id) ;
		parseCount(id) ;
		_params = new ConfigParams(keylist, vallist) ;
	}

	/**
	 * Takes the digits that follow a non-digit at the end of the id, ignoring trailing whitespace.
	 * For example, "Custom Configuration 12 " gives 12, which raises _count only if it is lower.
	 * An id without trailing digits leaves the counter unchanged.
	 */
	void parseCount(String id)
	{
		Matcher m = NUM_RE.matcher(id) ;
		if (m.matches())
		{
			int n = Integer.parseInt(m.group(1)) ;
			if (_count < n) 
				_count = n ;
		}
	}
	
	public void parseFrom(Hashtable params)
	{
		_params.parseFrom(params) ;
	}

	public void appendToUrl(Appendable url)
	{
		_params.appendToUrl(url) ;
	}

	public static CustomConfig decode(String id, Element xml)
	{
		String keylist = xml.getAttribute(PARAMS_TAG) ; 
		String vallist = xml.getAttribute(VALUES_TAG) ;

		return new CustomConfig(id, keylist, vallist) ;
	}
	
	public void encode(Element xml)
	{
		StringBuffer keylist = new StringBuffer() ;
		StringBuffer vallist = new StringBuffer() ;
		_params.appendTo(keylist, vallist) ;
		xml.setAttribute(PARAMS_TAG, keylist.toString()) ;
		xml.setAttribute(VALUES_TAG, vallist.toString()) ;
	}
	
	/**
	 * Shared by every instance, so numbering continues across all configurations in the JVM.
	 */
	static int _count = 0 ;
	ConfigParams _params ;
	
	final static String NAME_PREFIX = "Custom Configuration " ;
	final static String PARAMS_TAG = "params" ; 
	final static String VALUES_TAG = "values" ;

	final static Pattern NUM_RE = Pattern.compile("^.*\\D+(\\d+)\\s*$") ; 
}
