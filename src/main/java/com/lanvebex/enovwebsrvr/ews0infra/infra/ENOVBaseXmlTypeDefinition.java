/*
 * Holds one type definition described in XML: its name, alias, modeler name, query driver name and
 * attributes, which subclasses create through newAttribute. performDynamicTypeDefinition loads a
 * named class, creates it with its no-argument constructor and lets it fill this definition
 * through buildTypeDefinition with the logon token.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIXmlDynamicTypeDef;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIXmlTypeAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ENOVBaseXmlTypeDefinition
{
  public ENOVBaseXmlTypeDefinition()
  {
    _name = null;
    _alias = null;
    _modeler = null;

    _attrs = new Vector();
    _hashAttrs = new Hashtable();
  }

  public abstract ENOVIXmlTypeAttribute newAttribute(String name, String modelerName,
                                                     String resName, short max_length);

  public void performDynamicTypeDefinition(String name, ENOVILogonToken token)
  {
    ENOVIXmlDynamicTypeDef dyn = null;
    try
    {
      // A missing class, no usable constructor, or a class that does not implement
      // ENOVIXmlDynamicTypeDef ends in the catch; the error is only printed, and the caller gets
      // no signal.
      Class cl = Class.forName(name);
      dyn = (ENOVIXmlDynamicTypeDef) cl.newInstance();
      dyn.buildTypeDefinition(this, token);
    }
    catch (Exception ex)
    {
      WSTraceMgr.printError(ex);
    }
  }

  public Enumeration getAttributes()
  {
    return _attrs.elements();
  }

  public int getAttributeCount()
  {
    return _attrs.size();
  }

  public ENOVIXmlTypeAttribute getAttribute(String name)
  {
    // Returns null for an unknown name.
    return (ENOVIXmlTypeAttribute) (_hashAttrs.get(name));
  }

  public String getModelerName()
  {
    return _modeler;
  }

  public String getName()
  {
    return _name;
  }

  public String getAlias()
  {
    return _alias;
  }

  public String getQueryDriverName()
  {
    return _querydriver;
  }

  protected String _name;
  protected String _alias;
  protected String _modeler;
  protected String _querydriver;

  /**
   * _attrs keeps the attribute order for getAttributes and getAttributeCount, while _hashAttrs
   * serves getAttribute, so an added attribute belongs in both.
   */
  protected Vector _attrs;
  protected Hashtable _hashAttrs;
}
