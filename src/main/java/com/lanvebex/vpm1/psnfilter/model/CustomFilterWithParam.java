/*
 * A CustomFilter that also carries one user-editable parameter. It holds a key naming the
 * parameter, a default value read from XML, and a current value that starts at that default. sync
 * in FilterGroup and the UI update the current value through setParamValue.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class CustomFilterWithParam extends CustomFilter
{
	public CustomFilterWithParam(String id, String klass, String lib, String paramkey, String value)
	{
		super(id, klass, lib) ;
		_paramkey = paramkey ;
		// The displayed parameter name is the raw key until localize maps it.
		_param = paramkey ;
		_defvalue = value ;
		_value = value ;
	}
	
	public void localize(NLSMapper mapper)
	{
		super.localize(mapper) ;
		_param = mapper.getWidgetStr(_paramkey) ;
	}
	
	public boolean hasParam()
	{
		return true ;
	}
	
	public String getParamName()
	{
		return _param ;
	}
	
	public String getParamDefault()
	{
		return _defvalue ;
	}
	
	/**
	 * Changes only the current value; getParamDefault still returns the decoded default.
	 */
	public void setParamValue(String param)
	{
		_value = param ;
	}
	
	public String getParamValue()
	{
		return _value ;
	}
	
	public static CustomFilter decode(Element xml)
	{
		// Reuses the base decode for id, class and lib, then rebuilds the result as this subclass
		// with the parameter attributes.
		CustomFilter filter = CustomFilter.decode(xml) ;
		String paramkey = xml.getAttribute(PARAM_TAG) ;
		String value = xml.getAttribute(VALUE_TAG) ;
		return new CustomFilterWithParam(filter._id, filter._klass, filter._lib, paramkey, value) ;
	}

	protected String _paramkey ;
	protected String _param ;
	protected String _defvalue ;
	protected String _value ;
	
	protected static final String PARAM_TAG = "parameter" ;
	protected static final String VALUE_TAG = "value" ;
}
