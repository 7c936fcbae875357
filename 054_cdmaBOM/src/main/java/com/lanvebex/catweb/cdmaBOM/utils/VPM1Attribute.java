/*
 * Describes one attribute that can be queried: where it lives (names, aliases, table, environment,
 * object, database type), the values it allows with their synonyms, a default value, and the
 * operators it accepts. It also holds the values and operator currently chosen for a query. The
 * constructor selects the first accepted operator and builds a map from each synonym to its
 * authorized value. setValues replaces the stored values, and getValues returns a translated copy
 * of them.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

public class VPM1Attribute
{
	private Trace		vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	/**
	 * Operator and date/time type keywords, shared as public constants.
	 */
	public static String BETWEEN 	= new String("BETWEEN");
	public static String ISNULL 	= new String("IS NULL");
	public static String ISNOTNULL 	= new String("IS NOT NULL");

	public static String DATE 		= new String("DATE");
	public static String TIME 		= new String("TIME");
	public static String TIMESTAMP 	= new String("TIMESTAMP");

	public String	_Name			= null;
	public String	_Alias			= null;
	public String	_TableName		= null;
	public String	_TableAlias		= null;
	public String	_Env			= null;
	public String	_ObjectName		= null;
	public String	_ObjectAlias	= null;
	public String	_DBType			= null;
	public String[]	_AuthorizedValue= null;
	public String[]	_SynonymeValue 	= null;
	public String 	_DefaultValue 	= null;
	public String[] _QueryOperator 	= null;

	private Vector _Values			= new Vector();
	private String _Operator		= null;

	private Hashtable _convertSynVal = null;
	public VPM1Attribute(String iName,String iAlias,String iTableName,String iTableAlias,String iEnv,String iObjectName, String iObjectAlias, String iDBType, 
			String[] iAuthorizedValue,String[] iSynonymeValue,String iDefaultValue,String[] iQueryOperator)
	{
		vpmTrace.println("VPM1Attribute::VPM1Attribute");	
		_Name = iName;
		_Alias = iAlias;
		_TableName = iTableName;
		_TableAlias = iTableAlias;
		_Env = iEnv;
		_ObjectName = iObjectName;
		_ObjectAlias = iObjectAlias;
		_DBType = iDBType;
		_AuthorizedValue = iAuthorizedValue;
		_SynonymeValue = iSynonymeValue;
		_DefaultValue = iDefaultValue;
		_QueryOperator = iQueryOperator;

		// The first accepted operator becomes the current one until setOperator is called. With no
		// operators, _Operator stays null.
		if (_QueryOperator != null && _QueryOperator.length > 0)
			setOperator(_QueryOperator[0]);

		int length = 0;
		if (_SynonymeValue != null)
			length = _SynonymeValue.length;
		
		// maps each synonym to its authorized value
		if (length > 0)
		{
			_convertSynVal = new Hashtable();
			for (int i = 0; i < length; i++)
			{
				// Synonyms and authorized values are paired by index. For example, synonyms
				// {"Y","N"} and authorized {"YES","NO"} make "Y" map to "YES", so _AuthorizedValue
				// needs at least as many entries as _SynonymeValue.
				_convertSynVal.put(_SynonymeValue[i], _AuthorizedValue[i]);
			}
		}
	}

	public void setValues(String[] iValues)
	{
		vpmTrace.println("VPM1Attribute::setValue");	
		// Clearing first makes each call replace the earlier values. A null array leaves the list
		// empty.
		_Values.removeAllElements();

		if (iValues != null)
		{
			int iLength = iValues.length;
			for(int i=0;i<iLength;i++)
			{
				_Values.addElement(iValues[i]);
			}
		}
	}

	public String getLongName()
	{
		vpmTrace.println("VPM1Attribute::getLongName");
		// Builds "tableAlias.alias", e.g. "T1" and "NAME" give "T1.NAME". A null part is appended
		// as the text "null".
		return new StringBuffer().append(_TableAlias).append(".").append(_Alias).toString();
	}

	public String[] getValues()
	{
		vpmTrace.println("VPM1Attribute::getValues");	
		String[] oValues = null;
		int iLength = _Values.size() ;
		// With no stored values the method returns null, not an empty array.
		if (iLength > 0)
		{
			oValues = new String[iLength];
			_Values.copyInto(oValues);
		}
		
		if (_convertSynVal != null)
		{
			for (int i = 0; i < iLength; i++)
			{
				// The translation writes into the copy, so _Values keeps the raw input. A value
				// with no synonym entry comes back as null.
				oValues[i] = (String)_convertSynVal.get(oValues[i]);
			}
		}
		
		return oValues;
	}

	public void setOperator(String iOperator)
	{
		vpmTrace.println("VPM1Attribute::setOperator");	
		_Operator = iOperator;
	}

	public String getOperator()
	{
		vpmTrace.println("VPM1Attribute::getOperator");	
		return _Operator;
	}

}
