/*
 * Graph node that carries display settings as name/value string properties, alongside an optional
 * replacement UID. Every boolean and color setter goes through setProperty, so each setting is one
 * named entry that later calls overwrite rather than duplicate.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.model;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;

import java.awt.Color;
import java.util.Vector;

/**
 * Simple implementation of PPRGraphNodeIF interface.
 */
public class PPRSmartNode extends PPRGraphNode implements PPRGraphNodeExtIF
{
  /**
   * These are parallel lists: the value at index i belongs to the name at index i, and setProperty
   * keeps that true by adding to both or updating only the value.
   */
  private Vector                  propertyNames  = new Vector();
  private Vector                  propertyValues = new Vector();
  private PortalUID               uid            = null;

  /**
   * Standard Constructor
   */
  public PPRSmartNode(PortalUID objId, PortalUID collectDefaultObjId)
  {
    super(objId, collectDefaultObjId);
    setColor(Color.gray);
  }

  public int getPropertiesSize()
  {
    return propertyNames.size();
  }

  /**
   * The index must lie in 0..getPropertiesSize()-1, since Vector.elementAt throws otherwise.
   */
  public String getPropertyName(int i)
  {
    return (String) propertyNames.elementAt(i);
  }

  public String getPropertyValue(int i)
  {
    return (String) propertyValues.elementAt(i);
  }

  public void setProperty(String name, String value)
  {
    int index = propertyNames.indexOf(name);
    if (index == -1)
    {
      propertyNames.addElement(name);
      propertyValues.addElement(value);
    }
    else
    {
      propertyValues.setElementAt(value, index);
    }
  }

  /**
   * Replaces the object of the node (the UID given at construction is kept as fallback).
   */
  public void setUID(PortalUID uid)
  {
    this.uid = uid;
  }

  public PortalUID getUID()
  {
    // When no UID has been set, including after setUID(null), the UID passed to the constructor is
    // returned.
    return (uid != null) ? uid : super.getUID();
  }

  public void setHasChildren(boolean hasChildren)
  {
    setProperty("HasChildren", "" + hasChildren);
  }

  public void setExpandImmediately(boolean expandImmediately)
  {
    setProperty("ExpandImmediately", "" + expandImmediately);
  }

  public void setEnableSecondaryRels(boolean enableSecondaryRels)
  {
    setProperty("EnableSecondaryRels", "" + enableSecondaryRels);
  }

  public void setColor(Color color)
  {
    // Stored as the signed ARGB integer, so Color.gray gives "-8355712" and a later call replaces
    // it in place.
    setProperty("Color", "" + color.getRGB());
  }

}
