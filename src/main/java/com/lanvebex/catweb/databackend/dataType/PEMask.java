package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;
import java.util.Vector;

/** 
	Product Edition Mask;
	a subset of properties belonging to an Edition type
	The Mask is considered equal to another ( the same name) if the properties they 
	include are the same
 */

public class PEMask {
  public static String UPDATE = "Update";

  String name = null;

  PEAttribute[] attrs = null;

  PEType typeAssociated = null;

  boolean calculated = false;

  Hashtable AttrsToWritable = null;

  Hashtable AttrsToMulti = null;

  /**
   * Every attribute starts out non-writable; no attribute starts out multiline.
   */
  public PEMask(String Name, PEAttribute[] Attrs) {
    name = Name;
    attrs = Attrs;
    AttrsToMulti = new Hashtable();
    AttrsToWritable = new Hashtable();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++)
        AttrsToWritable.put(attrs[i], new Boolean(false));
    }
  }

  public PEMask(String Name, PEAttribute[] Attrs, PEType typeAssociated) {
    name = Name;
    attrs = Attrs;
    this.typeAssociated = typeAssociated;
    AttrsToMulti = new Hashtable();
    AttrsToWritable = new Hashtable();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++)
        AttrsToWritable.put(attrs[i], new Boolean(false));
    }
  }

  public String getName() {
    return name;
  }

  public PEAttribute[] getAttributes() {
    return attrs;
  }

  /***************************************************************************/
  /* Adds or modify the writable property of an attribute */
  /***************************************************************************/
  public void setWritableAttribute(PEAttribute attr, boolean writable) {
    if (attr != null)
      AttrsToWritable.put(attr, new Boolean(writable));
  }

  /***************************************************************************/
  /* Returns the writable property of an attribute */
  /***************************************************************************/
  public boolean isWritableAttribute(PEAttribute attr) {
    if (attr != null && AttrsToWritable.containsKey(attr))
      return ((Boolean) AttrsToWritable.get(attr)).booleanValue();
    return false;
  }

  /***************************************************************************/
  /* A Vector of 2 elements only : The first one is the number of lines that */
  /* the multiline attribute can wrap, the second one is the number of */
  /* caracters per line */
  /***************************************************************************/
  public void setMultilineAttribute(PEAttribute attr, boolean multiLine, Vector WxH) {
    if (!multiLine) {
      if ((attr != null) && (AttrsToMulti.containsKey(attr)))
        AttrsToMulti.remove(attr);
    } else if (attr != null && (WxH != null) && (WxH.size() == 2))
      AttrsToMulti.put(attr, WxH);
  }

  /***************************************************************************/
  /* Returns a vector with 2 elements only : The first one is the number of */
  /* lines that the multiline attribute can wrap, the second one is the */
  /* number of caracters per line */
  /***************************************************************************/
  public Vector getMultilineAttribute(PEAttribute attr) {
    if (attr != null && AttrsToMulti.containsKey(attr))
      return (Vector) AttrsToMulti.get(attr);
    return null;
  }

  public PEType getTypeAssociated() {
    return typeAssociated;
  }

  public void setCalculated(boolean calculated) {
    this.calculated = calculated;
  }

  public boolean isCalculated() {
    return calculated;
  }

}
