/*
 * A named, described filter choice that identifies a VPMFilter by its class and library pair, read
 * from the "class" and "lib" attributes of an XML element. The parameter accessors here report
 * that there is no parameter. The parameterised subclass overrides them, so callers can handle
 * both kinds the same way.
 */
package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.vpm1.psnfilter.VPMFilter;

import org.w3c.dom.Element;

public class CustomFilter extends NLSObjectWithDescription
{
	public CustomFilter(String id, String klass, String lib)
	{
		super(id) ;
		_klass = klass ;
		_lib = lib ;
	}
	
	/**
	 * Returns the first entry whose klass and lib both equal this filter's, or null when none
	 * matches.
	 */
	public VPMFilter locateIn(VPMFilter[] filters)
	{
		for (int index = 0 ; index < filters.length ; index++)
		{
			if ( (_klass.equals(filters[index].klass))
					&& (_lib.equals(filters[index].lib))
			   ) return filters[index] ;
		}
		return null ;
	}
	
	/**
	 * Callers check this before using the other parameter accessors, which here return null or do
	 * nothing.
	 */
	public boolean hasParam()
	{
		return false ;
	}
	
	public String getParamName()
	{
		return null ;
	}
	
	public String getParamDefault()
	{
		return null ;
	}
	
	public void setParamValue(String param)
	{
		return ;
	}
	
	public String getParamValue()
	{
		return null ;
	}
	
	public static CustomFilter decode(Element xml)
	{
		String id = decodeID(xml) ;
		String klass = xml.getAttribute(CLASS_TAG) ;
		String lib = xml.getAttribute(LIB_TAG) ;

		return new CustomFilter(id, klass, lib) ;
	}
			
	protected String _klass ;
	protected String _lib ;
	
	protected static final String CLASS_TAG = "class" ;
	protected static final String LIB_TAG = "lib" ;
}
