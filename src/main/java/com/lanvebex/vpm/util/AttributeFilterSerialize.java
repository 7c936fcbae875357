package com.lanvebex.vpm.util;

import java.io.Serializable;

/**
 * Plain data holder for one attribute filter; which fields carry meaning depends on the
 * constructor used to build it.
 */
public class AttributeFilterSerialize implements Serializable
{
    public String Attributename;
    public String FilterOperator;
    public String[] ListofOperands;	
    public String TheString;
    public String Object;
    public byte[] UUID;
    public short vpmType = -1;
    public short rowIndex = 0;
    public String owner = "";
    public String operand = "";
    public String filterName = "";


/**
 *
 *	Constructor: Creates an empty filter
 */
    public AttributeFilterSerialize()  
    {
        Attributename = "";
        FilterOperator = "";
        // A null operand list marks a filter that is not a list-based expression.
        ListofOperands = null;	
        TheString = "";
        Object = "";	
    }
/**
 *
 *	Constructor: Used to create VPM property filter type
 *
 *	@param Att      			Attribute Name
 *	@param Filter 				string value in "like", "notLike", "equal" and "notequal" case
 *	@param List					string value of operand
 */
    public AttributeFilterSerialize(String Att, String Filter, String List)  
    {
		Attributename = Att;
		FilterOperator = "";
		ListofOperands = null;	
		// In this form the filter text goes into TheString and the operand into Object, while
		// FilterOperator stays empty.
		TheString = Filter;
		Object = List;
    }

/**
 *
 *	Constructor: Used to create VPM Containt Expression filter type
 *
 *	@param Att      			Attribute Name
 *	@param filterOperator 		string in "SubString", "Limit", "List", "Date", "Range" case. null ortherwise  
 *	@param StringList			string value in "List", "Date", "Range" case (wild card or set accepted)
 *								null ortherwise	
 */
    public AttributeFilterSerialize( String Att, String filterOperator, String[] StringList)  
    {
		Attributename = Att;
		FilterOperator = filterOperator;
		// The array is stored as given, so later changes by the caller show through this filter.
		ListofOperands = StringList;	
		TheString = "";
		Object = "";
    }

/**
 *
 *	Constructor: Used to create a filter bound to a row
 *
 *	@param Att      			Attribute Name
 *	@param Filter 				string value of the filter
 *	@param Value				row index
 */
    public AttributeFilterSerialize(String Att, String Filter, short Value)  
    {
		Attributename = Att;
		FilterOperator = "";
		ListofOperands = null;	
		TheString = Filter;
		// Object is not set here and keeps its null default, unlike in the other constructors.
		rowIndex = Value;
    }



}
