package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.Vector;

/**
 * Wrapper that lets the flags, default values and value lists of an attribute be overridden while
 * the rest is still read from the wrapped one. Each pair of lists is filled together, so equal
 * indexes map an external value to its internal one.
 */
public class ENOVExitAccessAttribute implements ENOVIAttribute
{

  ENOVIAttribute _attr;

  Vector _vInternalValues;
  Vector _vExternalValues;

  Vector _vInternalHelpValues;
  Vector _vHelpValues;

  Vector _vInternalAuthorizedValues;
  Vector _vAuthorizedValues;

  Object _defaultInternalValue;
  Object _defaultExternalValue;

  boolean _isRequired;
  boolean _isEditable;
  boolean _isVisible;
  boolean _isListVisible;

  /**
   * Constructor wrapping the given attribute.
   */
  public ENOVExitAccessAttribute(ENOVIAttribute attr)
  {
    // Defaults start as empty strings rather than null. The flags are copied once here, so later
    // changes to the wrapped attribute do not show through.
    _defaultInternalValue = "";
    _defaultExternalValue = "";
    _attr = attr;
    _isRequired = attr.isRequired();
    _isEditable = attr.isEditable();
    _isVisible = attr.isVisible();
    _isListVisible = attr.isListVisible();
  }

  public void addExternalAndInternalValue(String value, String internal_value)
  {
    if(_vExternalValues == null)
    {
      _vExternalValues = new Vector();
      _vInternalValues = new Vector();
    }
    _vExternalValues.addElement(value);
    _vInternalValues.addElement(internal_value);
  }

  public void addAuthorizedAndInternalAuthorizedValue(String value, String internal_value)
  {
    if(_vAuthorizedValues == null)
    {
      _vAuthorizedValues = new Vector();
      _vInternalAuthorizedValues = new Vector();
    }
    _vAuthorizedValues.addElement(value);
    _vInternalAuthorizedValues.addElement(internal_value);
  }

  public void addHelpAndInternalHelpValue(String value, String internal_value)
  {
    if(_vHelpValues == null)
    {
      _vHelpValues = new Vector();
      _vInternalHelpValues = new Vector();
    }
    _vHelpValues.addElement(value);
    _vInternalHelpValues.addElement(internal_value);
  }

  public void setDefaultInternalValue(Object def_value)
  {
    _defaultInternalValue = def_value;
  }

  public void setDefaultExternalValue(Object def_value)
  {
    _defaultExternalValue = def_value;
  }

  public void setRequired(boolean required)
  {
    _isRequired = required;
  }

  //
  // Private helper functions
  //
  private String getMatchingValue(String orig, Vector vfrom, Vector vto)
  {
    int index = vfrom.indexOf(orig);
    if(index > -1)
      return (String) vto.elementAt(index);
    return null;
  }

  /**
   * Values with no match are dropped, so the result can be shorter than the input and no longer
   * index-aligned with it.
   */
  private String[] getMatchingValues(String[] values, Vector vfrom, Vector vto)
  {
    Vector v = new Vector();
    for(int i = 0; i < values.length; i++)
    {
      String value = values[i];
      int index = vfrom.indexOf(value);
      if(index > -1)
      {
        Object mapped = vto.elementAt(index);
        v.addElement(mapped);
      }
    }
    String[] res = new String[v.size()];
    v.copyInto(res);
    return res;
  }

  //
  // ENOVIAttribute implementation
  //

  /**
   * Gets the ID of this Attribute.
   * 
   * @return the ID of this Attribute.
   */
  public String getID()
  {
    return _attr.getID();
  }

  /**
   * Gets the Name of this Attribute.
   * 
   * @return the Name of this Attribute.
   */
  public String getName()
  {
    return _attr.getName();
  }

  /**
   * Gets the Label of this Attribute.
   * 
   * @return the Label of this Attribute.
   */
  public String getAlias()
  {
    return _attr.getAlias();
  }

  /**
   * Returns whether this attribute is queriable.
   * 
   * @return if attribute is queriable
   */
  public boolean isQueriable()
  {
    return _attr.isQueriable();
  }

  /**
   * Returns whether this attribute is required.
   * 
   * @return if attribute is required
   */
  public boolean isRequired()
  {
    return _isRequired;
  }

  /**
   * Gets the type of this Attribute.
   * 
   * @return the type of this Attribute.
   */
  public ENOVAttributeType getType()
  {
    return _attr.getType();
  }

  /**
   * Returns the list of possible help values of this attribute.
   * 
   * @return a List of Strings representing help values.
   */
  public String[] getHelpValues()
  {
    String[] helps = null;
    // Null, not an empty array, when no value was ever added. The returned array is a fresh copy.
    if(_vHelpValues != null)
    {
      helps = new String[_vHelpValues.size()];
      _vHelpValues.copyInto(helps);
    }
    return helps;
  }

  /**
   * Returns the list of authorized values of this attribute.
   * 
   * @return a List of Strings representing authorized values.
   */
  public String[] getAuthorizedValues()
  {
    String[] authorized = null;
    if(_vAuthorizedValues != null)
    {
      authorized = new String[_vAuthorizedValues.size()];
      _vAuthorizedValues.copyInto(authorized);
    }
    return authorized;
  }

  /**
   * Returns the list of internal help values of this attribute.
   * 
   * @return a List of Strings representing internal help values.
   */
  public String[] getInternalHelpValues()
  {
    String[] helps = null;
    if(_vInternalHelpValues != null)
    {
      helps = new String[_vInternalHelpValues.size()];
      _vInternalHelpValues.copyInto(helps);
    }
    return helps;
  }

  /**
   * Returns the list of internal authorized values of this attribute.
   * 
   * @return a List of Strings representing internal authorized values.
   */
  public String[] getInternalAuthorizedValues()
  {
    String[] authorized = null;
    if(_vInternalAuthorizedValues != null)
    {
      authorized = new String[_vInternalAuthorizedValues.size()];
      _vInternalAuthorizedValues.copyInto(authorized);
    }
    return authorized;
  }

  /**
   * Returns the specified external values for the internal value stored on the attribute.
   * 
   * @return the external value.
   */
  public String getExternalValue(String internalValue)
  {
    // With no mapping registered the value passes through unchanged; once any mapping exists, an
    // unmapped value gives null.
    if(_vInternalValues == null)
      return internalValue;
    else
      return getMatchingValue(internalValue, _vInternalValues, _vExternalValues);
  }

  /**
   * Returns the internal value for the specified external value stored on the attribute.
   * 
   * @return the internal value.
   */
  public String getInternalValue(String externalValue)
  {
    if(_vInternalValues == null)
      return externalValue;
    else
      return getMatchingValue(externalValue, _vExternalValues, _vInternalValues);
  }

  /**
   * Returns the specified list of external values for the internal values stored on the attribute.
   * 
   * @return the list of external value.
   */
  public String[] getExternalValues(String[] internalValues)
  {
    // The array passed in is returned as is when no mapping exists, so it is not a copy.
    if(_vInternalValues == null)
      return internalValues;
    else
      return getMatchingValues(internalValues, _vInternalValues, _vExternalValues);
  }

  /**
   * Returns the internal values for the specified list of external values stored on the attribute.
   * 
   * @return the list of internal value.
   */
  public String[] getInternalValues(String[] externalValues)
  {
    if(_vInternalValues == null)
      return externalValues;
    else
      return getMatchingValues(externalValues, _vExternalValues, _vInternalValues);
  }

  /**
   * Returns true if the attribute has help or authorized values.
   * 
   */
  public boolean valueTranslatable()
  {
    // External/internal mappings alone do not count, only authorized or help values.
    return (((_vAuthorizedValues != null) && (_vAuthorizedValues.size() > 0)) || ((_vHelpValues != null) && (_vHelpValues.size() > 0)));
  }

  /**
   * Gets the maximum length possible for values inside of this attribute.
   * 
   * @return the maximum length possible for values inside of this attribute.
   */
  public short getMaxLength()
  {
    return _attr.getMaxLength();
  }

  /**
   * Gets the default value for this Attribute.
   * 
   * @return the default value for the Attribute.
   */
  public Object getDefaultInternalValue()
  {
    return _defaultInternalValue;
  }

  /**
   * Gets the default value for this Attribute.
   * 
   * @return the default value for the Attribute.
   */
  public Object getDefaultExternalValue()
  {
    return _defaultExternalValue;
  }

  /**
   * Set Editable
   */
  public void setEditable(boolean b)
  {
    _isEditable = b;
  }

  /**
   * Returns whether this attribute is editable.
   * 
   * @return if attribute is editable
   */
  public boolean isEditable()
  {
    return _isEditable;
  }

  /**
   * Set Visible
   */
  public void setVisible(boolean b)
  {
    _isVisible = b;
  }

  /**
   * Returns whether this attribute is visible.
   * 
   * @return if attribute is visible
   */
  public boolean isVisible()
  {
    return _isVisible;
  }

  /**
   * Set ListVisible
   */
  public void setListVisible(boolean b)
  {
    _isListVisible = b;
  }

  /**
   * Returns whether this attribute is list visible.
   * 
   * @return if attribute is list visible
   */
  public boolean isListVisible()
  {
    return _isListVisible;
  }

}
