/*
 * Extends the base attribute with optional unit data (name, types, storage and query) and turns
 * the attribute's current values and operator into a VPM1QueryLine. getQueryLine links each line
 * back to this attribute and flags it as a unit line when a unit name is set, which lets
 * VPM1QueryExpression convert its operands through the unit services. getCondition renders such a
 * line, and getClone copies every field into a new instance.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Attribute;

public class VPM1QueryAttribute extends VPM1Attribute{
	private Trace vpmTrace = Trace.getInstance ("VPM1QueryCATlet");
	
	/**
	 * A non-null unit name is the only test getQueryLine uses to flag a unit line; the other unit
	 * fields are not checked there.
	 */
	public String _UnitName  = null;
	public String[] _UnitTypes = null;
	public String _UnitStorage = null;
	public String _UnitQuery = null;

	public VPM1QueryAttribute(String Name,String Alias,String TableName,String TableAlias,String Env,String ObjectName,String ObjectAlias,String DBType,String[] AuthorizedValue,String[] SynonymeValue,String DefaultValue,String[] QueryOperator, String UnitName, String[] UnitTypes, String UnitStorage, String UnitQuery) {
		super(Name, Alias, TableName, TableAlias, Env, ObjectName, ObjectAlias, DBType, AuthorizedValue, SynonymeValue, DefaultValue, QueryOperator);
		_UnitName = UnitName;
		_UnitTypes = UnitTypes;
		_UnitStorage = UnitStorage;
		_UnitQuery = UnitQuery;
		vpmTrace.println("VPM1QueryAttribute::VPM1QueryAttribute");
	}

	/**
	 * Attribute without unit: the unit name, types, storage and query stay null, so its query
	 * lines are plain lines.
	 */
	public VPM1QueryAttribute(String Name,String Alias,String TableName,String TableAlias,String Env,String ObjectName,String ObjectAlias,String DBType,String[] AuthorizedValue,String[] SynonymeValue,String DefaultValue,String[] QueryOperator) {
		this(Name, Alias, TableName, TableAlias, Env, ObjectName, ObjectAlias, DBType, AuthorizedValue, SynonymeValue, DefaultValue, QueryOperator, null, null, null, null);
	}
	

	public VPM1QueryLine getQueryLine()
	{
		vpmTrace.println("VPM1Attribute::getQueryLine");
		// Only the first two values are used, as operands 1 and 2, and missing ones become empty
		// strings, so {"10"} gives Op1 "10" and Op2 "".
		String[] values = getValues();
		String Op1 = "";
		String Op2 = "";
		if (values.length > 0)
			Op1 = values[0];
		if (values.length > 1 )
			Op2 = values[1];
		
		VPM1QueryLine item = new VPM1QueryLine(_TableName,_Name,getOperator(),Op1,Op2);
		// The back link is how buildUnitExpr in VPM1QueryExpression reaches this attribute's unit
		// name and unit query.
		item.setVPM1QueryAttribute(this);
		if (_UnitName != null)
		{
			item.setUnit(true);
		}
		
		return item;
	}
	
   public String getCondition()
    {
		vpmTrace.println("VPM1Attribute::getCondition");
		
		// A new line is built on each call, so the condition follows the current values and
		// operator.
		return getQueryLine().getConditionLine();
	}

	public VPM1QueryAttribute getClone()
	{
		return new VPM1QueryAttribute(_Name,_Alias,_TableName,_TableAlias,_Env,_ObjectName,_ObjectAlias,_DBType,_AuthorizedValue,_SynonymeValue,_DefaultValue,_QueryOperator,_UnitName,_UnitTypes,_UnitStorage,_UnitQuery);
	}
	
}
