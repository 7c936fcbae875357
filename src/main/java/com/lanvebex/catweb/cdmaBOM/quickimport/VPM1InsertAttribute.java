/*
 * Adds to the VPM1Attribute description what a quick import needs: the mandatory and locked flags
 * decoded from the server's flags, the suggestion values, and a tested value with its status.
 * QuickImportServices.getImportInfo builds these objects, and checkAttributeValue clears and then
 * sets each status, so the status only has meaning after a check. The getters normalise empty
 * aliases and lists, so callers test a single case.
 */
package com.lanvebex.catweb.cdmaBOM.quickimport;

import com.lanvebex.catweb.cdmaBOM.utils.VPM1Attribute;

/**
 * An attribute whose value is set for the objects created by a quick
 * import. Besides the description of a VPM1Attribute, it tells whether the
 * attribute must be set (mandatory), whether it cannot be set (locked), the
 * values that may help the user, and the value tested for the current file
 * with the status the server gave for it.
 * <br>The import operators are "=" (one operand: the value) and, for an
 * attribute that is not mandatory, "IS NULL" (no operand).
 *
 * @see QuickImportServices
 */
public class VPM1InsertAttribute extends VPM1Attribute
{
	/** Values offered to the user as suggestions, when no value is authorized. */
	public String[] _HelpValue  = null;
	/**
	 * True when the server's flags for the attribute hold M; it also removes the IS NULL operator
	 * from getOperatorsForImport.
	 */
	public boolean  _Mandatory  = false;
	/**
	 * True when the server's flags for the attribute hold L.
	 */
	public boolean  _Locked     = false;

	/** Value tested for the current file, null when there is none. */
	protected String _testValue  = null;
	/** Status of the tested value: null when it is valid, the reason otherwise. */
	protected String _testStatus = null;

	public VPM1InsertAttribute(String   name,
	                           String   alias,
	                           String   tableName,
	                           String   tableAlias,
	                           String   env,
	                           String   objectName,
	                           String   dbType,
	                           String[] authorizedValue,
	                           String[] helpValue,
	                           String   defaultValue,
	                           boolean  mandatory,
	                           boolean  locked)
	{
		// objectName and authorizedValue are each passed in two positions of the VPM1Attribute
		// constructor, and the last argument is null.
		super(name, alias, tableName, tableAlias, env, objectName, objectName, dbType,
		      authorizedValue, authorizedValue, defaultValue, null);
		_HelpValue = helpValue;
		_Mandatory = mandatory;
		_Locked = locked;
	}

	/**
	 * Copy of the description of an attribute (not of its tested value).
	 */
	public VPM1InsertAttribute(VPM1InsertAttribute attr)
	{
		// Only the description is copied, so the copy starts with no tested value and no status;
		// the authorized and help arrays are shared with the original, not duplicated.
		this(attr._Name, attr._Alias, attr._TableName, attr._TableAlias, attr._Env,
		     attr._ObjectName, attr._DBType, attr._AuthorizedValue, attr._HelpValue,
		     attr._DefaultValue, attr._Mandatory, attr._Locked);
	}

	public String getName()
	{
		return _Name;
	}

	/** @return the alias, the name when there is none */
	public String getAlias()
	{
		// An alias of null or "" gives the name, so callers always get a label to show when the
		// name is set.
		return (_Alias == null || _Alias.length() == 0) ? _Name : _Alias;
	}

	public String getTableName()
	{
		return _TableName;
	}

	/** @return the alias of the table, its name when there is none */
	public String getTableAlias()
	{
		return (_TableAlias == null || _TableAlias.length() == 0) ? _TableName : _TableAlias;
	}

	public boolean isMandatory()
	{
		return _Mandatory;
	}

	public boolean isLocked()
	{
		return _Locked;
	}

	/** @return the values the attribute may take, null when any value may be set */
	public String[] getAuthorizedValues()
	{
		// A zero-length array is reported as null, so callers only test for null to know that any
		// value may be set.
		return (_AuthorizedValue == null || _AuthorizedValue.length == 0) ? null : _AuthorizedValue;
	}

	/** @return the values offered as suggestions, null when there is none */
	public String[] getHelpValues()
	{
		return (_HelpValue == null || _HelpValue.length == 0) ? null : _HelpValue;
	}

	/**
	 * @return the operators of an import, "=" first
	 */
	public String[] getOperatorsForImport()
	{
		// A mandatory attribute cannot be left empty, so it only gets "="; other attributes also
		// get ISNULL, a constant this class inherits.
		if (_Mandatory)
			return new String[] { "=" };
		return new String[] { "=", ISNULL };
	}

	/**
	 * @return the number of operands of an operator: none for IS NULL and
	 *         IS NOT NULL, two for BETWEEN, one otherwise
	 */
	public int getOperandCount(String operator)
	{
		// A null operator takes no operand; "=" and any operator not named here take one.
		if (operator == null)
			return 0;
		if (operator.equals(ISNULL) || operator.equals(ISNOTNULL))
			return 0;
		if (operator.equals(BETWEEN))
			return 2;
		return 1;
	}

	public String getTestValue()
	{
		return _testValue;
	}

	public String getTestStatus()
	{
		return _testStatus;
	}

	/**
	 * @param status null when the tested value is valid, the reason otherwise
	 */
	public void setTestStatus(String status)
	{
		_testStatus = status;
	}

	/** Forgets the tested value and its status. */
	public void clearTestValue()
	{
		// After this call checkAttributeValue skips the attribute, because it only sends
		// attributes whose tested value is not null.
		_testValue = null;
		_testStatus = null;
	}
}
