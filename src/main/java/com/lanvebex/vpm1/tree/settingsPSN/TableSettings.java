/*
 * Holds the display settings of one named table: an alias, a strategy and a filter each kept as a
 * current and a new value at indexes 0 and 1, and up to five advanced rows of condition, color and
 * icon held in parallel arrays. getOptions turns the filled advanced rows into one string wrapped
 * in the row and value markers, and setOptions parses such a string back into the rows.
 * getFilterQueryFormat pulls the query text between the filter markers out of the new filter.
 */
package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.base.util.Trace;

public class TableSettings{

    private static Trace trace = Trace.getInstance("ExpandSetting");

    /**
     * Default strategy given to both the current and new value by the constructor and to the new
     * value by init.
     */
    private static String ALWAYS = " Always ";

    /**
     * Tags that delimit rows and values in the options string, and the query inside a filter.
     */
    private static String rowMarker="#row#";
    private static String endRowMarker="#/row#";
    private static String valueMarker="#value#";
    private static String endValueMarker="#/value#";
    private static String filterMarker="#filter#";
    private static String endFilterMarker="#/filter#";

    /**
     * Size of the advanced arrays; setDescAdvancedOptions ignores positions at or past it.
     */
    private static int MAX_NUMBER_OF_CONDITIONS = 5;

    private String _name 				= null;

    private String _alias 				= null;
    private String[] _strategy 			= null;
    private String[] _filter			= null;
    private String _option 				= null;

    private String[] _conditions		= null;
    private String[] _colors			= null;
    private String[] _icons				= null;

    private boolean	_isColor			= false;
    /**
     * Only meaningful once _isColor is true.
     */
    private	int		_color				= 0;
    
    ////////////////////////////////////////////////
    public TableSettings(String n){

	// The alias starts equal to the name, and index 0 sets both halves of the strategy and filter
	// pairs.
	_name = n;
	_alias = n;
	
	_strategy 		= new String[2];
	setStrategy(0,ALWAYS);
	_filter 		= new String[2];
	setFilter(0,"");
	_option			= "";

	initAdvancedOptions(MAX_NUMBER_OF_CONDITIONS);
    }
    public void setAlias(String n){
	_alias = n;
    }

    public String getAlias(){
	return _alias;
    }

    // index 0 sets both the current and the new value, index 1 only the new one
    public void setStrategy(int index, String s){
	switch(index){
	case 0:
	    _strategy[0] = s;
	case 1:
	    _strategy[1] = s;
	    break;
	}
    }

    /**
     * Same fall-through as setStrategy: index 0 sets both values, index 1 only the new one, and
     * any other index is ignored.
     */
    public void setFilter(int index, String f){
	switch(index){
	case 0:
	    _filter[0] = f;
	case 1:
	    _filter[1] = f;
	    break;
	default:
	}
    }
    

    ////////////////////////////////////////////////
    // Advanced settings
    ////////////////////////////////////////////////
    public void setCond(int pos,String s){
	// The reset only happens when all slots are empty, so no data is lost; pos is not checked, and
	// a value of 5 or more throws an array index exception.
	if (!isAdvanced()) initAdvancedOptions(MAX_NUMBER_OF_CONDITIONS);
		_conditions[pos] = s;
	    }
    /////////////////////////////////////////////////
    public void setDefaultColor(String s){
	// Throws NumberFormatException on non-numeric text, in which case the flag stays unchanged.
	_color		= Integer.parseInt(s);
	_isColor	= true;
    }
    /////////////////////////////////////////////////
    public int getDefaultColor(){
	return _color;
    }
    /////////////////////////////////////////////////
    public boolean isContainsDefaultColor(){
	return _isColor;
    }
    
    ////////////////////////////////////////////////
    public void init(){
		// Resets only the new values, the option string and the advanced slots; the current values
		// at index 0 and the default color stay as they are.
		_strategy[1] = ALWAYS;
		_filter[1] = "";
		_option = "";
		for( int i=0; i<MAX_NUMBER_OF_CONDITIONS; i++)
		    initAdvancedOptionAtPos(i);
    }
    ////////////////////////////////////////////////
    public void initAdvancedOptions(int size){
	// Replaces the arrays with fresh ones of the given size, all set to the empty slot state of
	// empty condition, color "0" and empty icon.
	_conditions		= new String[size];
	_colors			= new String[size];
	_icons			= new String[size];
	for(int i=0; i<size; i++)
	    initAdvancedOptionAtPos(i);
    }
    ////////////////////////////////////////////////
    public void initAdvancedOptionAtPos(int pos){
	setDescAdvancedOptions(pos,"","0","");
    }
    ////////////////////////////////////////////////
    public void setDescAdvancedOptions(int pos,String cond,String color, String icon){
	// Silently ignores a position outside 0..4 or arrays not yet created.
	if (_conditions == null || pos<0 || pos >= MAX_NUMBER_OF_CONDITIONS)	return;

	_conditions[pos]	= cond;
	_colors[pos]		= color;
	_icons[pos]			= icon;
    }
    
    ////////////////////////////////////////////////
    public boolean isFilter(){

	boolean bFilter = false;
	bFilter = ((_filter[1] != null) && (_filter[1].length() != 0));
	return bFilter;
    }
    ////////////////////////////////////////////////
    public boolean isAdvanced(){
	boolean bAdvanced = false;
	int pos = 0;

	// Stops at the first slot with a condition, a color or an icon.
	for( pos=0; !bAdvanced && pos<MAX_NUMBER_OF_CONDITIONS; pos++){
	    bAdvanced = bAdvanced || isCondition(pos) || isIcon(pos) || isColor(pos);
	}
	return bAdvanced;
    }
    ////////////////////////////////////////////////
    public boolean isCondition(int pos){
		return (_conditions != null && _conditions[pos] != null && _conditions[pos].length() != 0);
	    }
    ////////////////////////////////////////////////
    public boolean isColor(int pos){
		// The color "0" counts as no color, matching the value an empty slot is reset to.
		return (_colors != null && _colors[pos] != null && _colors[pos].length() != 0 && !_colors[pos].equals("0"));
	    }
    ////////////////////////////////////////////////
    public boolean isIcon(int pos){
		return (_icons != null && _icons[pos] != null && _icons[pos].length() != 0);
	    }
    
    ////////////////////////////////////////////////
    public String getFilterQueryFormat(){

		String res = null;
		
		// Returns null when the new filter is empty or lacks either marker; otherwise it returns
		// the text between the first start marker and the first end marker.
		if (isFilter()){
		    int idx1 = _filter[1].indexOf(filterMarker);
		    int idx2 = _filter[1].indexOf(endFilterMarker);
			    
		    if ((idx1 != -1) && (idx2 != -1)){
				res = _filter[1].substring(idx1+filterMarker.length(),idx2);
		    }
		}
		return res;
	    }
    ////////////////////////////////////////////////
    public String getOptions(){
		String res = "";
		
		// Writes slots in order and stops at the first empty slot, so with slots 0 and 2 filled
		// and slot 1 empty, only slot 0 is written; each row reads
		// #row##value#cond#/value##value#color#/value##value#icon#/value##/row#.
		if (isAdvanced()){
	   		for(int pos=0; pos<MAX_NUMBER_OF_CONDITIONS; pos++){
			    if( pos < MAX_NUMBER_OF_CONDITIONS && (isCondition(pos) || isColor(pos) || isIcon(pos)) ){
					res += rowMarker+valueMarker+_conditions[pos]+endValueMarker+
					    valueMarker+_colors[pos]+endValueMarker+
					    valueMarker+_icons[pos]+endValueMarker+
					    endRowMarker;
			    }
			    else
			    	break;
			}
		}
		return res;
	    }
    ////////////////////////////////////////////////
    public void setOptions(String option){
		// Clears all slots first, so an empty or null string leaves no advanced rows.
		for( int i=0; i<MAX_NUMBER_OF_CONDITIONS; i++)
		    initAdvancedOptionAtPos(i);
		if( option == null || option.length() == 0 ) 
		    {
				_option = "";
				return;
		    }
	
		_option = option;
		// One-element arrays act as in/out parameters, letting the readers consume the source text
		// and return the extracted value.
		String[] src = {option};
		String[] row = {""};
		String[] cond = {""};
		String[] color = {""};
		String[] icon = {""};
		int pos = 0;
		// Each row fills the next slot from 0; rows past the fifth reach setDescAdvancedOptions
		// with a position it ignores, and a row missing a value stores null for it.
		while(readAndRemoveNextRow(src,row)){
		    readAndRemoveNextValue(row,cond);
		    readAndRemoveNextValue(row,color);
		    readAndRemoveNextValue(row,icon);
		    setDescAdvancedOptions(pos, cond[0], color[0], icon[0]);
		    pos++;
		}
    }
    ////////////////////////////////////////////////
    public	String getName(){
	return _name;
    }

    public 	String getStrategy(){
	return _strategy[0];
    }

    public 	String getNewStrategy(){
	return _strategy[1];
    }

    public 	String getFilter(){
	return _filter[0];
    }

    public 	String getNewFilter(){
	return _filter[1];
    }
    ////////////////////////////////////////////////
    public	int getNumberAdvancedOptions(){
	// Reports the array length, which is 5 after construction, not the number of filled slots.
	return _conditions==null ? 0:_conditions.length;
    }
    
    public 	String getCond(int i){
	return _conditions[i];
    }
    public 	String getColor(int i){
	return _colors[i];
    }
    public 	String getIcon(int i){
	return _icons[i];
    }
    
    /**
     * Sets res[0] to null first, then returns false if the start marker or a following end marker
     * is missing; otherwise res[0] gets the text between them and s[0] keeps only the text after
     * that point.
     */
    private boolean readAndRemoveNextValue(String[] s,String[] res){
 		int idx1 = -1;
 		int idx2 = -1;
 		res[0]=null;
 		
 		idx1= s[0].indexOf(valueMarker);
 		
 		if (idx1 >= 0){

	    idx2 = s[0].indexOf(endValueMarker,idx1);
	    if (idx2 >= 0){
			res[0] 	= s[0].substring(idx1+7,idx2);
			s[0] 	= s[0].substring(idx2+6);
	    }
	    else return false;
 		}	
 		else return false;
 		
 		return true;
     }
    
     /**
      * Works like readAndRemoveNextValue with the row markers: on success res[0] gets the row body
      * and s[0] keeps the text after the end marker, so repeated calls walk the rows in order.
      */
     private boolean readAndRemoveNextRow(String[] s,String[] res){
 		int idx1 = -1;
 		int idx2 = -1;
 		res[0]=null;
 		
 		idx1= s[0].indexOf(rowMarker);
 		
 		if (idx1 >= 0){

	    idx2 = s[0].indexOf(endRowMarker,idx1);
	    if (idx2 >= 0){
			res[0] 	= s[0].substring(idx1+5,idx2);
			s[0] 	= s[0].substring(idx2+6);
	    }
	    else return false;
 		}	
 		else return false;
 		
 		return true;
     }
    
    }
