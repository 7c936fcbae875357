/*
 * A filter group that can't be left unselected: it needs at least two filters, and any invalid
 * index, including UNSELECTED, selects the default filter instead.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

public class MandatoryFilterGroup extends FilterGroup
{
	public MandatoryFilterGroup(String id, CustomFilter[] filters, String defaultID) throws ParseException
	{
		// While the super constructor runs, the overridden setSelectedIndex sees _defaultIndex
		// still 0. So an empty default id selects index 0.
		super(id, filters, defaultID, null) ;
		if (_filters.length < 2) throw new ParseException("Mandatory filter group must at least 2 filters", 0) ;
		_defaultIndex = (_selectedIndex == UNSELECTED) ? 0 : _selectedIndex ;
	}
	
	public boolean isMandatory()
	{
		return true ;
	}
	
	public void setSelectedIndex(int index)
	{
		_selectedIndex = (isIndexValid(index)) ? index : _defaultIndex ;
	}
	
	protected int _defaultIndex ;
}
