/*
 * Wraps an attribute and holds its own editable, required and visible flags and default internal
 * value, copied from it at construction and settable afterwards, while ID, name, alias, type, max
 * length and the other flags still come from the wrapped attribute. It also keeps three pairs of
 * parallel lists: external to internal values, authorized values and help values. Each add method
 * appends to both lists of a pair, so equal indexes belong together, and translation finds a
 * value's index in one list and returns the element at that index in the other.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.Vector;

public class ENOVAccessAttribute implements ENOVIAttribute
{
	/**
	 * The wrapped attribute; the constructor reads it at once, so it must not be null.
	 */
	ENOVIAttribute		_attr;
	boolean				_isEditable;
	boolean				_isRequired, _isVisible;
	Vector				_vExternalValues;
	Vector				_vInternalValues;
	Vector				_vHelpValues;
	Vector				_vInternalHelpValues;
	Vector				_vAuthorizedValues;
	Vector				_vInternalAuthorizedValues;
	Object				_defaultInternalValue	= null;

	public ENOVAccessAttribute(ENOVIAttribute attr)
	{
		_attr = attr;
		_isEditable = attr.isEditable();
		_isRequired = attr.isRequired();
		_isVisible = attr.isVisible();
		_defaultInternalValue = attr.getDefaultInternalValue();
	}

	/**
	 * Both vectors of the pair are created together on the first call, then each grow by one per
	 * call, keeping their indexes aligned; duplicates are kept and lookups find the first.
	 */
	public void addExternalAndInternalValue(String sExternalValue, String sInternalValue)
	{
		if(_vExternalValues == null)
		{
			_vExternalValues = new Vector();
			_vInternalValues = new Vector();
		}
		_vExternalValues.addElement(sExternalValue);
		_vInternalValues.addElement(sInternalValue);
	}

	public void addAuthorizedAndInternalAuthorizedValue(String sAuthorizedValue, String sInternalAuthorizedValue)
	{
		if(_vAuthorizedValues == null)
		{
			_vAuthorizedValues = new Vector();
			_vInternalAuthorizedValues = new Vector();
		}
		_vAuthorizedValues.addElement(sAuthorizedValue);
		_vInternalAuthorizedValues.addElement(sInternalAuthorizedValue);
	}

	public void addHelpAndInternalHelpValue(String sHelpValue, String sInternalHelpValue)
	{
		if(_vHelpValues == null)
		{
			_vHelpValues = new Vector();
			_vInternalHelpValues = new Vector();
		}
		_vHelpValues.addElement(sHelpValue);
		_vInternalHelpValues.addElement(sInternalHelpValue);
	}

	public void setDefaultInternalValue(Object oInternalDefaultValue)
	{
		_defaultInternalValue = oInternalDefaultValue;
	}

	public void setEditable(boolean bIsEditable)
	{
		_isEditable = bIsEditable;
	}

	public void setRequired(boolean bIsRequired)
	{
		_isRequired = bIsRequired;
	}

	public void setVisible(boolean bIsVisible)
	{
		_isVisible = bIsVisible;
	}

	/**
	 * indexOf compares with equals and takes the first match. Example: external ["Yes","No"],
	 * internal ["Y","N"]; looking up "N" in internal finds index 1 and returns "No". An unknown
	 * value gives null.
	 */
	private String getMatchingValue(String value, Vector source, Vector result)
	{
		int i = source.indexOf(value);
		if(i > -1)
		{
			return (String)result.elementAt(i);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Values with no match are dropped, so the result can be shorter than the input; matched
	 * results keep the input order.
	 */
	private String[] getMatchingValues(String[] values, Vector source, Vector result)
	{
		Vector vResultValues = new Vector();

		for(int i = 0; i < values.length; i++)
		{
			int idx = source.indexOf(values[i]);
			if(idx > -1)
			{
				vResultValues.addElement(result.elementAt(idx));
			}
		}

		String[] sArray = new String[vResultValues.size()];
		vResultValues.copyInto(sArray);
		return sArray;
	}

	// Methods of ENOVIAttribute
	public String getID()
	{
		return _attr.getID();
	}

	public String getName()
	{
		return _attr.getName();
	}

	public String getAlias()
	{
		return _attr.getAlias();
	}

	public boolean isQueriable()
	{
		return _attr.isQueriable();
	}

	public boolean isVisible()
	{
		return _isVisible;
	}

	public boolean isListVisible()
	{
		return _attr.isListVisible();
	}

	public boolean isEditable()
	{
		return _isEditable;
	}

	public boolean isRequired()
	{
		return _isRequired;
	}

	public ENOVAttributeType getType()
	{
		return _attr.getType();
	}

	/**
	 * Builds a new array on each call, or returns null when no help value was ever added.
	 */
	public String[] getHelpValues()
	{
		String[] sArray = null;
		if(_vHelpValues != null)
		{
			sArray = new String[_vHelpValues.size()];
			_vHelpValues.copyInto(sArray);
		}
		return sArray;
	}

	public String[] getAuthorizedValues()
	{
		String[] sArray = null;
		if(_vAuthorizedValues != null)
		{
			sArray = new String[_vAuthorizedValues.size()];
			_vAuthorizedValues.copyInto(sArray);
		}
		return sArray;
	}

	public String[] getInternalHelpValues()
	{
		String[] sArray = null;
		if(_vInternalHelpValues != null)
		{
			sArray = new String[_vInternalHelpValues.size()];
			_vInternalHelpValues.copyInto(sArray);
		}
		return sArray;
	}

	public String[] getInternalAuthorizedValues()
	{
		String[] sArray = null;
		if(_vInternalAuthorizedValues != null)
		{
			sArray = new String[_vInternalAuthorizedValues.size()];
			_vInternalAuthorizedValues.copyInto(sArray);
		}
		return sArray;
	}

	/**
	 * Until a pair has been added, values pass through unchanged; afterwards a value missing from
	 * the list translates to null.
	 */
	public String getExternalValue(String sInternalValue)
	{
		if(_vInternalValues == null)
			return sInternalValue;
		else
			return getMatchingValue(sInternalValue, _vInternalValues, _vExternalValues);
	}

	public String getInternalValue(String sExternalValue)
	{
		if(_vInternalValues == null)
			return sExternalValue;
		else
			return getMatchingValue(sExternalValue, _vExternalValues, _vInternalValues);
	}

	/**
	 * With pairs present, unmatched entries are left out of the returned array rather than set to
	 * null.
	 */
	public String[] getExternalValues(String[] sInternalValues)
	{
		if(_vInternalValues == null)
			return sInternalValues;
		else
			return getMatchingValues(sInternalValues, _vInternalValues, _vExternalValues);
	}

	public String[] getInternalValues(String[] sExternalValues)
	{
		if(_vInternalValues == null)
			return sExternalValues;
		else
			return getMatchingValues(sExternalValues, _vExternalValues, _vInternalValues);
	}

	/**
	 * Only authorized or help values count; external to internal pairs alone do not make the
	 * attribute translatable.
	 */
	public boolean valueTranslatable()
	{
		if( (_vAuthorizedValues != null && _vAuthorizedValues.size() > 0) || (_vHelpValues != null && _vHelpValues.size() > 0))
		{
			return true;
		}

		return false;
	}

	public short getMaxLength()
	{
		return _attr.getMaxLength();
	}

	public Object getDefaultInternalValue()
	{
		return _defaultInternalValue;
	}

	/**
	 * A String default goes through getExternalValue, so it can come back null if it is not in the
	 * internal list; other objects are returned as they are, and a null default gives an empty
	 * string.
	 */
	public Object getDefaultExternalValue()
	{
		if(_defaultInternalValue instanceof String)
		{
			return getExternalValue( (String)_defaultInternalValue);
		}
		else if(_defaultInternalValue != null)
		{
			return _defaultInternalValue;
		}

		return "";
	}
}
