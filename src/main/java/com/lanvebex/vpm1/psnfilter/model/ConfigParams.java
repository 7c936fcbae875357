/*
 * Holds a configuration's parameters as a key-to-value table. The table is filled either from a
 * hashtable or from two parallel ';'-separated lists of names and values. Both parse paths clear
 * the table and the derived flags, then pass each pair through addParam. addParam keeps only
 * recognised keys and derives the selection type and the options flag from them. The contents are
 * written back either as URL query pairs or as two matching ';'-terminated lists, with the derived
 * flags placed first.
 */
package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Handy class to represent the parameters of a configuration.
 * Parameters can be obtained from a hashtable or decoded from 
 * a pair of lists (names and values) separated by SEPARATOR.
 */
class ConfigParams {
	/**
	 * Copies only the accepted entries into a fresh table, so the caller's hashtable is not kept.
	 */
	ConfigParams(Hashtable params)
	{
		_params = new Hashtable() ;
		parseFrom(params) ;
	}

	ConfigParams(String varlist, String vallist)
	{
		_params = new Hashtable() ;
		parseFrom(varlist, vallist) ;
	}
	
	/**
	 * Resetting the flags here matters because addParam only ever sets them, never clears them.
	 */
	void parseFrom(Hashtable params)
	{
		_params.clear() ;
		_selectionType = "" ;
		_optionsEnabled = false ;
		
		for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)iter.next() ;
			addParam((String)entry.getKey(), (String)entry.getValue()) ;
		}
	}
	
	void parseFrom(String varlist, String vallist)
	{
		_params.clear() ;
		_selectionType = "" ;
		_optionsEnabled = false ;

		// SEPARATOR is used as a regex; ";" has no special meaning there.
		String[] vars = varlist.split(SEPARATOR) ;
		String[] vals = vallist.split(SEPARATOR) ;
		for (int index = 0 ; index < vars.length ; index++)
		{
			addParam(vars[index], vals[index]) ;
		}
	}
	
	/**
	 * Empty values are dropped, and keys that are neither listed nor carry an option or action
	 * prefix are ignored. A "_RangeMin" or "_RangeMax" key marks a range selection, and a
	 * "_DateMin" or "_DateMax" key marks a date selection; whichever of these is added last
	 * decides the type. A repeated key overwrites the earlier value.
	 */
	protected void addParam(String key, String value)
	{
		if (value.length() == 0) return ;
		if (PARAM_SET.contains(key))
		{
			if (key.startsWith("_RangeM"))
			{
				_selectionType = RANGE_SELECTION ;
			}
			else if (key.startsWith("_DateM"))
			{
				_selectionType = DATE_SELECTION ;
			}
			_params.put(key, value) ;
		}
		else if (key.startsWith(OPTION_PREFIX))
		{
			_optionsEnabled = true ;
			_params.put(key, value) ;
		}
		else if (key.startsWith(ACTION_PREFIX))
		{
			_params.put(key, value) ;
		}
	}
	
	/**
	 * Writes each entry as "&key=value" with the value encoded. Hashtable iteration order is
	 * unspecified, so the pair order can vary.
	 */
	void appendToUrl(Appendable url)
	{
		for (Iterator iter = _params.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)iter.next() ;
			ConfigUtils.appendVarVal(url, (String)entry.getKey(), 
					vpmStringServices.encode((String)entry.getValue())) ;
		}		
	}

	/**
	 * Every key and value is followed by ';', so "_Range" with one entry gives keys
	 * "Selection;_RangeMin;" and values "_Range;5;". The "Selection" and "_OptionEnabled" keys are
	 * not accepted by addParam, so on reading back they are dropped and re-derived from the stored
	 * keys.
	 */
	void appendTo(Appendable keys, Appendable vals)
	{
		String key ;
		String val ;

		if (_selectionType.length() > 0)
		{
			ConfigUtils.append(keys, SELECTION, SEPARATOR) ;
			ConfigUtils.append(vals, _selectionType, SEPARATOR) ;
		}
		if (_optionsEnabled)
		{
			ConfigUtils.append(keys, OPTIONS_ENABLED, SEPARATOR) ;
			ConfigUtils.append(vals, TRUE, SEPARATOR) ;
		}
		for (Iterator iter = _params.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)iter.next() ;
			key = (String)entry.getKey() ;
			val = (String)entry.getValue() ;
			ConfigUtils.append(keys, key, SEPARATOR) ;
			ConfigUtils.append(vals, val, SEPARATOR) ;
		}		
	}
	
	protected Hashtable _params ;
	protected String _selectionType ;
	protected boolean _optionsEnabled ;

	/**
	 * Exact keys accepted by addParam; other keys are kept only when they carry the option or
	 * action prefix.
	 */
	final static String[] PARAM_LIST = {
			"_RootUuid",
			"_RangeMin",
			"_RangeMax",
			"_DateMin",
			"_DateMax",
			"_ConfigurationType",
			"_RulesBehaviour",
			"_ProposedEff",
			"_SelectionText"
		} ;

	final static HashSet PARAM_SET = new HashSet(Arrays.asList(PARAM_LIST)) ;
	
	final static String RANGE_PREFIX = "_RangeM" ;
	final static String DATE_PREFIX = "_DateM" ;
	final static String OPTION_PREFIX = "_CATOPT_" ;
	final static String ACTION_PREFIX = "_MODIF_" ;
	final static Pattern VARVAL_RE = Pattern.compile("&([^&=]+)=([^&=]*)") ;
	
	final static String SEPARATOR = ";" ;
	
	final static String SELECTION = "Selection" ;
	final static String RANGE_SELECTION = "_Range" ;
	final static String DATE_SELECTION = "_Date" ;
	final static String OPTIONS_ENABLED = "_OptionEnabled" ;
	final static String TRUE = "true" ;
}
