/*
 * Base for items that have a fixed id and a display name, which falls back to the id until
 * localize maps it. Ordering compares display names, while hasSameID and findByID compare ids.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

/*
 * a NLSOBject is a natural-language internationalized object used to display 
 * configuration filters and expand levels.
 */

public class NLSObject implements Comparable {
	public NLSObject(String id)
	{
		_id = id ;
		_name = null ;
	}

	public String getID()
	{
		return _id ;
	}
	
	public String getName()
	{
		return (_name == null) ? _id : _name ;
	}
	
	public String toString()
	{
		return getName() ;
	}
	
	public void localize(NLSMapper mapper)
	{
		_name = mapper.getWidgetStr(_id) ;
	}
	
	/**
	 * Case-sensitive, unlike findByID.
	 */
	public boolean hasSameID(NLSObject other)
	{
		return _id.equals(other._id) ;
	}
	
	/**
	 * Ordering depends on the current names, so a list sorted before localize is not re-sorted by
	 * it.
	 */
	public int compareTo(Object other)	// part of Comparable
	{
		return getName().compareTo(((NLSObject)other).getName()) ;
	}
		
	public void encodeID(Element xml)
	{
		xml.setAttribute(ID_TAG, _id) ;
	}
	
	/**
	 * Returns null, not an empty string, when the id attribute is absent.
	 */
	protected static String decodeID(Element xml)
	{
		return xml.hasAttribute(ID_TAG) ? xml.getAttribute(ID_TAG) : null ;
	}
	
	/**
	 * Matches ids case-insensitively and returns the first hit. A null or empty id returns null
	 * without searching.
	 */
	public static NLSObject findByID(NLSObject[] objects, String id)
	{
		if ((id != null) && (id.length() != 0))
			for (int i = 0 ; i < objects.length ; i++)
				if (objects[i]._id.equalsIgnoreCase(id)) return objects[i] ;
		return null ;
	}
	
	protected String _id ;
	protected String _name ;
	
	protected final static String ID_TAG = "id" ;
	protected final static String NAME_TAG = "name" ;
}
