/*
 * A set of alternative CustomFilters from which at most one is selected, with an optional label
 * for the "off" choice. decode builds the group from the Filter descendants of an XML element, and
 * from FilterWithParam descendants when asked. It returns a MandatoryFilterGroup when
 * mandatory="true". Every selector, whether by index, by id or by sync with active VPMFilters,
 * goes through the overridable setSelectedIndex, so they all share its fallback rule.
 */
package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.vpm1.psnfilter.VPMFilter;

import java.text.ParseException;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterGroup extends NLSObjectWithDescription
{
	/**
	 * The default id is applied during construction. An id that matches no filter throws
	 * ParseException, while a null or empty id leaves the group unselected. An empty offLabel is
	 * stored as null.
	 */
	public FilterGroup(String id, CustomFilter[] filters, String defaultID, String offLabel) throws ParseException
	{
		super(id) ;
		_filters = filters ;
		if (!setSelectedFilter(defaultID))
			throw new ParseException("Invalid default filter: " + defaultID, 0) ;
		_offLabel = ((offLabel == null) || (offLabel.length() == 0)) ? null : offLabel ;
	}

	public boolean isMandatory()
	{
		return false ;
	}
	
	public CustomFilter[] getFilters()
	{
		return _filters ;
	}
	
	public int getFilterCount()
	{
		return _filters.length ;
	}
	
	public CustomFilter getFilter(int index)
	{
		return (isIndexValid(index)) ? _filters[index] : null ;
	}

	protected boolean isIndexValid(int index)
	{
		return  ((index >= 0) &&
				(_filters != null) &&
				(index < _filters.length)) ;
	}
	
	public void setSelectedIndex(int index)
	{
		_selectedIndex = (isIndexValid(index)) ? index : UNSELECTED ;
	}
	
	public int getSelectedIndex()
	{
		return _selectedIndex ; 
	}
	
	/**
	 * Relies on _selectedIndex being either UNSELECTED or a valid index, which setSelectedIndex
	 * ensures.
	 */
	public CustomFilter getSelectedFilter()
	{
		return ((_selectedIndex == UNSELECTED) || (_filters == null)) ? null : _filters[_selectedIndex] ;
	}
	
	/**
	 * Matches ids exactly and case-sensitively. When nothing matches, it returns false after
	 * unselecting, which a mandatory group turns into its default.
	 */
	public boolean setSelectedFilter(String id)
	{
		if ((id == null) || (id.length() == 0))
		{
			setSelectedIndex(UNSELECTED) ;
			return true ;
		}
		for (int index = 0 ; index < _filters.length ; index++)
		{
			if (_filters[index].getID().equals(id))
			{
				setSelectedIndex(index) ;
				return true ;
			}
		}
		
		setSelectedIndex(UNSELECTED) ;
		return false ;
	}
	
	/**
	 * Picks the first filter in group order that is found among the active filters. When that
	 * VPMFilter has a param, the param becomes the filter's current value. With no match the group
	 * is unselected, or set to its default if mandatory. The return value is the index requested,
	 * not necessarily the one finally selected.
	 */
	public int sync(VPMFilter[] filters)
	{
		int index = UNSELECTED ;
		VPMFilter filter = null ;
		for (int using = 0 ; using < _filters.length ; using++)
		{
			filter = _filters[using].locateIn(filters) ;
			if (filter != null)
			{
				index = using ;
				break ;
			}
		}
		
		// filter is non-null whenever index is set, because the loop breaks right after a match.
		if ((index != UNSELECTED) && (filter.param != null))
			_filters[index].setParamValue(filter.param) ;
		
		setSelectedIndex(index) ;		
		return index ;
	}

	public static FilterGroup decode(Element xml, boolean withParams) throws ParseException
	{
		String id = decodeID(xml) ;
		// The "*" wildcard returns all descendants in document order, not only direct children.
		NodeList children = xml.getElementsByTagName("*") ;
		ArrayList filterlist = new ArrayList() ;
		Element child ;
		CustomFilter filter ;
		String tag ;
		for (int i = 0 ; i < children.getLength() ; i++)
		{
			child = (Element)children.item(i) ;
			tag = child.getTagName() ;
			filter = null ;
			if (tag.equals(FILTER_TAG))
			{ 
				filter = CustomFilter.decode(child) ;
			}
			else if (withParams && tag.equals(FILTER_WITH_PARAM_TAG))
			{
				filter = CustomFilterWithParam.decode(child) ;
			}
			if (filter != null) filterlist.add(filter) ;
		}
		CustomFilter[] filters = new CustomFilter[filterlist.size()] ;
		filterlist.toArray(filters) ;
		String default_id = xml.getAttribute(DEFAULT_TAG) ;
		String mandatory = xml.getAttribute(MANDATORY_TAG) ;
		String offLabel = xml.getAttribute(OFFLABEL_TAG) ;

		// Only the literal "true", in any case, makes the group mandatory; mandatory groups ignore
		// the offlabel attribute.
		return ((mandatory.equalsIgnoreCase("true")) ?
					new MandatoryFilterGroup(id, filters, default_id) :
					new FilterGroup(id, filters, default_id, offLabel)) ;
	}

	public void localize(NLSMapper mapper)
	{	
		super.localize(mapper) ;
		for (int i = 0 ; i < _filters.length ; i++)
            _filters[i].localize(mapper) ;
		// _offLabel holds a mapping key until this call replaces it with the mapped text.
		if (_offLabel != null)
			_offLabel = mapper.getWidgetStr(_offLabel) ;			
	}
	
	public String getOffLabel()
	{
		return _offLabel ;
	}
	
	protected int _selectedIndex ;
	protected CustomFilter[] _filters ;
	protected String _offLabel ;

	public final static int UNSELECTED = -1 ;
	public final static String SEP = ";" ;
	public final static String XML_TAG = "FilterGroup" ;
	public final static String FILTER_TAG = "Filter" ;
	public final static String FILTER_WITH_PARAM_TAG = "FilterWithParam" ;
	public final static String DEFAULT_TAG = "default" ;
	public final static String MANDATORY_TAG = "mandatory" ;
	public final static String OFFLABEL_TAG = "offlabel" ;
}
