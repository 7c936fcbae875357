package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.base.util.Trace;

import java.util.ArrayList;

/**
 * CATIA Portal/Services Net
 * A class to hold all table's settings of one customer unit 
 */
public class EnvironmentSettings
{
	private static Trace trace				= Trace.getInstance ( "ExpandSetting" ) ;
	static String		hcodeMarker			= "#" ;
	private String		_name					= null ;
	private ArrayList	_lstTable			= null ;
 
	
	/**
	 * Constructor, 
	 * It takes customer unit name
	 */
	public EnvironmentSettings (String code )
	{
		super () ;
		_name = code ;	
		_lstTable = new ArrayList () ;
	}
	
	
	/**
	 * Adds a table using table connectors code
	 * It returns concerned table object for future customization
	 */
	public TableSettings addTable (String code )
	{
		// The code is "name#alias" with an optional "#defaultColor". Without a "#" there is no
		// alias element, and strTab[1] throws ArrayIndexOutOfBoundsException.
		String[] strTab = code.split ( hcodeMarker ) ;
		TableSettings tmp = new TableSettings ( strTab [0] ) ;
		tmp.setAlias ( strTab [1] ) ;
		
		if (strTab.length > 2) {
			tmp.setDefaultColor ( strTab [2] ) ;
		}
		
		_lstTable.add ( tmp ) ;
		return tmp ;
	}
	
	
	/**
	 * This function returns the name of loaded environment
	 */
	public String getName()
	{
		return _name ;
	}
	
	
	/**
	 * This function returns count of table settings, owned by the customer
	 */
	public int getNumberOfTable()
	{
		return _lstTable.size () ;
	}
	
	/**
	 * Returns table setting at specified position 
	 */
	public TableSettings getTableSettings( int pos) {	
		TableSettings tmp = null;	
		// An out-of-range position returns null rather than throwing.
		if (pos >= 0 && pos < _lstTable.size ()) {
			tmp = (TableSettings) _lstTable.get ( pos ) ;
		}
		
		return tmp;
	}
	
	/**
	 * Returns table setting at corresponding table name 
	 */
	public TableSettings getTableSettings( String tName) {	
		TableSettings tmp = null;
		int size = _lstTable.size ();
		// Returns the first table whose name matches, or null if none does; tName must not be
		// null.
		for(int j = 0; tmp == null && j < size; j++){
			TableSettings _tmp  = (TableSettings) _lstTable.get ( j ) ;
			
			if(tName.equals( _tmp.getName ()) ){
				tmp = _tmp;
			}
		}
		
		return tmp;
	}
}
