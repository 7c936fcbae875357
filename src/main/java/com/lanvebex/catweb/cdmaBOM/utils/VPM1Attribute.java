/*
 * Describes one database column for building and reading queries: its name, optional alias, owning
 * table, object and environment, plus parallel lists of internal values and their readable
 * synonyms, and the operators offered for it. The constructor makes the first offered operator the
 * current one and builds a synonym-to-internal lookup table from the two value lists. Callers
 * store the readable values chosen for a query with setValue or setValues, and getValues later
 * returns them translated to internal values through that table. getLongName gives the
 * table-qualified column reference used in SQL text.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * VPM1Attribute is used to describe an attribute.
 * It identifies the attribute (corresponding to a column in a table)
 * by its name (or alias) and if concerned, the table's name (or alias)
 * in which it belongs.
 * It provides the description of the corresponding attribute for the
 * management (retrieval and change) of its values.
 * As such, it gives a description of the corresponding attribute
 * both in terms of synonyms ("readable values") as well as its
 * effective value as defined in an SQL statement ("internal value").
 * These exchanges are done in two steps:
 * <br>- thanks to the instanciation of the VPMAttribute object
 * and associated methods, we keep intro the correspondence between
 * the two levels of attributes (synonyms values and actual values).
 * <br>- when retrieving/modifying attribute values, this VPMAttribute
 * handles the parsing (using synonyms) of the resulting SQL expression.
 *
 * @see VPM1QueryCATlet
 * @see VPM1Entity
 */
public class VPM1Attribute
{
	private Trace     vpmTrace = Trace.getInstance ("VPM1QueryCATlet");

    /**
     * Each keyword is built with new String, so it is a distinct object from the equal literal;
     * compare these with equals, since == against a literal gives false.
     */
    static public String BETWEEN        = new String("BETWEEN");
    static public String ISNULL         = new String("IS NULL");
    static public String ISNOTNULL      = new String("IS NOT NULL");
    static public String DATE           = new String("DATE");
    static public String TIME           = new String("TIME");
	static public String TIMESTAMP      = new String("TIMESTAMP");

	public String _Name                   = null;
	public String _Alias                  = null;
	public String _TableName              = null;
	public String _TableAlias             = null;
	public String _Env                    = null;
	public String _ObjectName             = null;
	public String _ObjectAlias            = null;

	public String _DBType                 = null;  // to do en int
	/**
	 * Parallel to _SynonymeValue: the internal value at index i is the one shown as the synonym at
	 * the same index.
	 */
	public String[] _AuthorizedValue      = null;
	public String[] _SynonymeValue        = null;
	public String _DefaultValue           = null;
	public String[] _QueryOperator        = null;
	/**
	 * Holds the values exactly as set, usually readable synonyms; translation to internal values
	 * happens only inside getValues, so reading never changes what is stored here.
	 */
	private Vector _Values				  = new Vector();
	private String _Operator              = null;

	/**
	 * Maps each synonym to its internal value; stays null when no synonyms are given, which makes
	 * getValues return the stored values untranslated.
	 */
	private Hashtable  _convertSynVal     = null;

	/**
	 * Constructor : takes the following parameters :
	 * @param name  Standard name of the attribute (column name). When sending a
	 * query to the Driver, this is the name to be used in the request.
	 * When receiving a query result from the Driver, this is the name used to
	 * identify the values corresponding to this attribute.
	 * @param alias  Optional alias of the attribute. If defined, this alias will
	 * be used instead of the column name, both when requesting and receiving data,
	 * such as explicitely defined in the query.
	 * @param tableName   Name of the table to which this attribute belongs.
	 * @param tableAlias  Optional alias of the table. If defined, this alias will
	 * be used instead of the column name, both when requesting and receiving data,
	 * such as explicitely defined in the query.
	 * @param env   Environment in which this attribute is defined. An attribute
	 * can possibly be defined in different environments, but always refers to
	 * the same actual object.
	 * @param objectName Identifies the type of object of which this attribute
	 * is a given attribute. Same conventions as for the table names (i.e. may be
	 * either the standard name or an alias). Note that this is really relevant
	 * when considering the transform descriptions.
	 * @param objectAlias Optional alias of the object. If defined, this alias
	 * will be used instead of the column name, both when requesting and receiving
	 * data, such as explicitely defined in the query.
	 * @param dbType   This indicates the database internal type of the attribute,
	 * used to display the corresponding value.
	 * @param authorizedValue This list provides the list of actual values that
	 * this attribute can take. Most of time, they will contain the actual values
	 * stored internally in the database (especially when no information is
	 * available for the attribute; in this case, they will correspond to the
	 * actual SQL expression values).
	 * @param synonymeValue This list provides the "readable" values that this
	 * attribute can take, and that correspond to the actual values contained
	 * in the list <i>AuthorizedValue</i> (i.e. this list will have the same
	 * number of indices than the previous list, with a correspondence between
	 * the internal and readable values). When not making any action on the list,
	 * we will manage the attribute with strictly the values returned by the
	 * database.
	 * @param defaultValue Indicates the default value displayed in the Portal
	 * @param queryOperator The list of operator that the Portal will display to
	 * choose from, in the different SQL phrases related to this attribute. The
	 * first one becomes the current operator.
	 */
    public VPM1Attribute(String           name,
                      String           alias,
                      String           tableName,
                      String           tableAlias,
                      String           env,
                      String           objectName,
                      String           objectAlias,
                      String           dbType,
                      String[]         authorizedValue,
                      String[]         synonymeValue,
                      String           defaultValue,
                      String[]         queryOperator)
	{
		vpmTrace.println("VPM1Attribute::VPM1Attribute");

        _Name             = name;
		_Alias            = alias;
		_TableName        = tableName;
		_TableAlias       = tableAlias;
		_Env              = env;
		_ObjectName       = objectName;
		_ObjectAlias      = objectAlias;
		_DBType           = dbType;
		_AuthorizedValue  = authorizedValue;
		_SynonymeValue    = synonymeValue;
		_DefaultValue     = defaultValue;
		_QueryOperator    = queryOperator;

		// With a null or empty operator list the current operator stays null until setOperator is
		// called.
		if((_QueryOperator != null) && (_QueryOperator.length > 0))
		{
			setOperator(_QueryOperator[0]);
		}

		int size=0;
		if(_SynonymeValue != null)
		{
			size = _SynonymeValue.length;
		}
		if(size>0)
		{
			_convertSynVal = new Hashtable();
			for(int i=0; i<size; i++)
			{
				// Precondition: authorizedValue must be non-null and at least as long as
				// synonymeValue, and no entry of either may be null, since a Hashtable rejects
				// null keys and values. A repeated synonym keeps only the internal value of its
				// last occurrence.
				_convertSynVal.put(_SynonymeValue[i], _AuthorizedValue[i]);
			}
		}
	}

    /**
     * Setups the values array for the corresponding attribute (when considering a query
     * to be sent to the Driver). Previous values are cleared.
     * @param values The values to be set; null clears the values.
     */
    public void setValues(String[] values)
    {
        vpmTrace.println("VPM1Attribute::setValues");

		// Clearing first makes each call replace the previous values rather than add to them; a
		// null argument therefore leaves the list empty.
		_Values.removeAllElements();

		if(values != null)
		{
			int size = values.length;

			for(int i=0; i<size; i++)
			{
				_Values.addElement(values[i]);
			}
		}
    }

    /**
     * Setups a single value for the corresponding attribute (when considering a query
     * to be sent to the Driver). Previous values are cleared.
     * @param value The value to be set; null clears the values.
     */
	public void setValue(String value)
    {
        vpmTrace.println("VPM1Attribute::setValue");

		_Values.removeAllElements();

		if(value != null)
		{
			_Values.addElement(value);
		}
    }

	/**
     * Returns a long reference name to the tested attribute.
     * @return The long reference name to the attribute.
     */
    public String getLongName()
    {
        vpmTrace.println("VPM1Attribute::getLongName");

		// Each alias wins over its name, e.g. table alias P, no column alias and column name
		// PART_ID give P.PART_ID; with no table alias and table name PART it gives PART.PART_ID.
		StringBuffer SQLbuf = new StringBuffer();

        SQLbuf.append(_TableAlias != null ? _TableAlias : _TableName);
		SQLbuf.append(".");
		SQLbuf.append(_Alias != null ? _Alias : _Name);

		return SQLbuf.toString();
    }

    /**
     * Retrieves values for this attribute.
     * When this attribute has synonym values, each stored value is converted from
     * its synonym to the matching authorized (internal) value; a value without a
     * matching synonym becomes null. Otherwise the stored values are returned as they are.
     * @return String array containing the values associated with this attribute, or
     * null when no value is set.
     */
    public String[] getValues()
    {
		vpmTrace.println("VPM1Attribute::getValues");

		String[] values = null;
		int size = _Values.size();

		// With no stored value the array stays null, and since size is zero the translation loop
		// below never touches it.
		if(size > 0)
		{
			values = new String[size];
			_Values.copyInto(values);
		}

		if(_convertSynVal != null)
		{
			for(int i=0; i<size; i++)
			{
				// Example: synonyms {Released, Work} map to {R, W}; stored values {Work, Other}
				// come back as {W, null}, because a value with no synonym entry looks up to null.
				values[i] = (String)_convertSynVal.get(values[i]);
			}
		}

		return(values);
    }

	/**
     * Sets the associated SQL operator to this attribute.
     * @param operator The operator to be set
     */
	public void setOperator(String operator)
	{
	    vpmTrace.println("VPM1Attribute::setOperator");

		// The operator is not checked against _QueryOperator, so any string can become the current
		// one.
		_Operator = operator;
	}

	/**
     * Retrieves the associated SQL operator.
     * @return The operator associated to this attribute.
     */
	public String getOperator()
	{
	    vpmTrace.println("VPM1Attribute::getOperator");

		return _Operator;
	}
}
