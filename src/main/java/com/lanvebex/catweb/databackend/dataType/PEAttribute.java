/*
 * Describes one attribute of a PEType: a name and alias, a value format, visibility levels for
 * tree, sheet and query views, and optional operator, help, authorized and synonym value lists. It
 * also records an insert value, an editable flag, a default value, a database type name and an
 * optional unit. Most members are plain getters and setters, while setDBType and getDefaultValue
 * normalize what they return.
 */
package com.lanvebex.catweb.databackend.dataType;



public class PEAttribute
{

	/**
	 * Codes for formatValue; the constructor's inValue and setformatValue take one of these.
	 */
	public static final int FORMAT_STRING = 0;
	public static final int FORMAT_INT = 1;
	public static final int FORMAT_DATE = 2;

	private String Name = null;
	private String Alias = null;
	private PEType type = null;
	private String[] Operators = null;
	private String[] HelpValues = null;
	private String[] AuthorizedValues = null;
	private String[] SynonymValues = null;
    	private String defaultValue = null;

	/**
	 * All three visibility levels start at 0 until their setters are called.
	 */
	private int TreeVisibility = 0;
	private int SheetVisibility = 0;
	private int QueryVisibility = 0;
	private int formatValue = FORMAT_STRING;
	private short insertValue = 0;
	private boolean edit=false;
	/**
	 * Starts as STRING, so an attribute whose DB type was never set still reports STRING.
	 */
	private String theDBType= "STRING"; 
	private String theUnitName= null;

	public PEAttribute(java.lang.String inName, java.lang.String inAlias, PEType inType, int inValue)
	{
		Name = inName;
		Alias = inAlias;
		type = inType;
		formatValue = inValue;
	}

	public void setName(java.lang.String inName)
	{
		Name = inName;
	}

	public java.lang.String getName()
	{
		return Name;
	}

	public void setAlias(java.lang.String inAlias)
	{
		Alias = inAlias;
	}

	public java.lang.String getAlias()
	{
		return Alias;
	}

	public void setType(PEType inType)
	{
		type = inType;
	}

	public PEType getType()
	{
		return type;
	}

	public void  setformatValue(int iValueType)
	{
		formatValue = iValueType;
	}

	public int getformatValue()
	{
		return formatValue;
	}

	public void setOperators(String[] inStringArray)
	{
		// The array setters keep the caller's array itself, and each list is null until it is set.
		Operators = inStringArray;
	}

	public String[] getOperators()
	{
		return Operators;
	}

	public void setHelpValues(String[] inStringArray)
	{
		HelpValues = inStringArray;
	}

	public String[] getHelpValues()
	{
		return HelpValues;
	}

	public void setAuthorizedValues(String[] inStringArray)
	{
		AuthorizedValues = inStringArray;
	}

	public String[] getAuthorizedValues()
	{
		return AuthorizedValues;
	}

	public void setSynonymValues(String[] inStringArray)
	{
		SynonymValues = inStringArray;
	}

	public String[] getSynonymValues()
	{
		return SynonymValues;
	}

	public void setTreeVisibility(int inVisibility)
	{
		TreeVisibility = inVisibility;
	}

	public int getTreeVisibility()
	{
		return TreeVisibility;
	}

	public void setSheetVisibility(int inVisibility)
	{
		SheetVisibility = inVisibility;
	}

	public int getSheetVisibility()
	{
		return SheetVisibility;
	}

	public int getQueryVisibility() {
		return QueryVisibility;
	}
	public void setQueryVisibility(int inVisibility) {
		QueryVisibility = inVisibility;
	}


	public void setAsInsertValue(short inValue)
	{
		insertValue = inValue;
	}

	public short getAsInsertValue()
	{
		return insertValue;
	}

	public void setEditable(boolean editable)
	{
		edit=editable;
	}

	public boolean isEditable()
	{
		return edit;
	}

	public void setDefaultValue(String value){
		defaultValue = value;
	}	

	public String getDefaultValue()
	{
		// Turns an unset default into an empty string, so callers never receive null here.
		if (defaultValue!=null) return defaultValue;
		else return "";
	}

	public void setDBType( String theFMType )
	{
		// Accepts only the listed names, matched case-sensitively, and maps everything else to
		// STRING; for example "DATE" stays DATE, while "VARCHAR", "date" or null become STRING.
		if ( theFMType!=null )
		{
			if ( theFMType.equals("STRING") )
				theDBType = "STRING";
			else if ( theFMType.equals("INTEGER") )
				theDBType = "INTEGER";			
			else if ( theFMType.equals("DATE") )
				theDBType = "DATE";
			else if ( theFMType.equals("SMALLINT") )
				theDBType = "SMALLINT";
			else if ( theFMType.equals("DECIMAL") )
				theDBType = "DECIMAL";
			else if ( theFMType.equals("FLOAT") )
				theDBType = "FLOAT";
			else if ( theFMType.equals("TIME") )
				theDBType = "TIME";
			else if ( theFMType.equals("TIMESTAMP") )
				theDBType = "TIMESTAMP";
			else if ( theFMType.equals("CHAR") )
				theDBType = "CHAR";
			else
				theDBType = "STRING";
		}
		else
			theDBType = "STRING";
	}

	public String getDBType()
	{
		return theDBType;
	}


	public void setUnitName( String inUnit )
	{
		theUnitName=inUnit;
	}

	public String getUnitName()
	{
		return theUnitName;
	}

	public boolean isUnit()
	{
		// A unit is present exactly when a unit name has been set to a non-null value.
		if (theUnitName == null)
			return false;

		return true;
	}
}
