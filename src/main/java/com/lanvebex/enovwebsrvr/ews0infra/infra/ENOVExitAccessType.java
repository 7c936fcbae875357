package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Wrapper that lets attributes of a type be customised. Attributes are keyed by name and swapped
 * lazily for ENOVExitAccessAttribute wrappers on first change.
 */
public class ENOVExitAccessType implements ENOVIType
{

  private Hashtable _hAtt;
  private ENOVIType _type;

  /**
   * Constructor using a ENOVIType.
   */
  public ENOVExitAccessType(ENOVIType type)
  {
    _hAtt = new Hashtable();
    _type = type;
    // Attributes sharing a name keep only the last one seen.
    Enumeration all_att = _type.getAttributes();
    while(all_att.hasMoreElements())
    {
      ENOVIAttribute a = (ENOVIAttribute) all_att.nextElement();
      _hAtt.put(a.getName(), a);
    }
  }

  /**
   * An unknown name passes null to the wrapper constructor, which fails on attr.isRequired(), so
   * every setter needs an existing attribute name.
   */
  private ENOVExitAccessAttribute getAccessAtt(String name)
  {
    ENOVIAttribute a = (ENOVIAttribute) _hAtt.get(name);
    if(a instanceof ENOVExitAccessAttribute)
      return (ENOVExitAccessAttribute) a;
    else
    {
      ENOVExitAccessAttribute n = new ENOVExitAccessAttribute(a);
      replaceAttribute(a, n);
      return n;
    }
  }

  private void replaceAttribute(ENOVIAttribute old_at, ENOVIAttribute new_att)
  {
    // remove is called with the attribute object rather than its name, so the put below is what
    // actually replaces the entry under that name.
    _hAtt.remove(old_at);
    _hAtt.put(new_att.getName(), new_att);
  }

  public void addAuthorizedAndInternalAuthorizedValues(String attName, String values, String internal_values)
  {
    getAccessAtt(attName).addAuthorizedAndInternalAuthorizedValue(values, internal_values);
  }

  public void addExternalAndInternalValues(String attName, String values, String internal_values)
  {
    getAccessAtt(attName).addExternalAndInternalValue(values, internal_values);
  }

  public void addHelpAndInternalHelpValues(String attName, String values, String internal_values)
  {
    getAccessAtt(attName).addHelpAndInternalHelpValue(values, internal_values);
  }

  public void setDEfaultInternalValue(String attName, Object values)
  {
    getAccessAtt(attName).setDefaultInternalValue(values);
  }

  public void setDEfaultExternalValue(String attName, Object values)
  {
    getAccessAtt(attName).setDefaultExternalValue(values);
  }

  public void setRequired(String attName, boolean required)
  {
    getAccessAtt(attName).setRequired(required);
  }

  //
  // ENOVIType Implementation
  //

  public Enumeration getAttributes()
  {
    // Hashtable order, not the order of the wrapped type.
    return _hAtt.elements();
  }

  public ENOVIAttribute getAttribute(String name)
  {
    return (ENOVIAttribute) _hAtt.get(name);
  }

  /**
   * Gets the Web Type Name of this Type.
   * 
   * @return the Web Type Name of this Type.
   */
  public String getWebTypeName()
  {
    return _type.getWebTypeName();
  }

  /**
   * Gets the Modeler Name of this Type.
   * 
   * @return the Modeler Name of this Type.
   */
  public String getModelerName()
  {
    return _type.getModelerName();
  }

  /**
   * Gets the Name of this Type.
   * 
   * @return the Name of this Type.
   */
  public String getName()
  {
    return _type.getName();
  }

  /**
   * Gets the Alias of this Type.
   * 
   * @return the Alias of this Type.
   */
  public String getAlias()
  {
    return _type.getAlias();
  }

  /**
   * Gets the Mask of this Type.
   * 
   * @return the Mask of this Type.
   */
  public ENOVTypeMask getMask()
  {
    return _type.getMask();
  }

  /**
   * Gets the Query Driver of this Type.
   * 
   * @return the Query Driver of this Type.
   */
  public String getQueryDriver()
  {
    return _type.getQueryDriver();
  }

  /**
   * Set Editable
   */
  public void setEditable(String attributeName, boolean value)
  {
    getAccessAtt(attributeName).setEditable(value);
  }

  /**
   * Returns whether this attribute is editable
   */
  public boolean isEditable(String attributeName)
  {
    // An unknown attribute reads as not editable, unlike the setters, which fail on it.
    ENOVIAttribute att = getAttribute(attributeName);
    if(att != null)
      return att.isEditable();
    else
      return false;
  }

  /**
   * Set Visible
   */
  public void setVisible(String attributeName, boolean value)
  {
    getAccessAtt(attributeName).setVisible(value);
  }

  /**
   * Returns whether this attribute is visible
   */
  public boolean isVisible(String attributeName)
  {
    ENOVIAttribute att = getAttribute(attributeName);
    if(att != null)
      return att.isVisible();
    else
      return false;
  }

  /**
   * Set ListVisible
   */
  public void setListVisible(String attributeName, boolean value)
  {
    getAccessAtt(attributeName).setListVisible(value);
  }

  /**
   * Returns whether this attribute is ListVisible
   */
  public boolean isListVisible(String attributeName)
  {
    ENOVIAttribute att = getAttribute(attributeName);
    if(att != null)
      return att.isListVisible();
    else
      return false;
  }
}
