/*
 * Builds a configuration whose id and name both become the text before the first '%' in the given
 * id, so "Cfg%2" yields "Cfg".
 */
package com.lanvebex.vpm1.psnfilter.model;

public class ConfigHandler extends AbstractConfig {
	public ConfigHandler(String id)
	{
		super(id) ;
		
		int index = _id.indexOf(NAME_SEPARATOR) ;
		if (index == -1)
		{
			_name = _id ;
		} 
		else
		{
			_name = _id.substring(0, index) ;
			_id = _name ;
		}
	}
	
	/**
	 * This empty override keeps the name parsed from the id instead of replacing it with a mapped
	 * string.
	 */
	public void localize(NLSMapper mapper)
	{
	}
	
	public static final char NAME_SEPARATOR = '%' ; 
}
