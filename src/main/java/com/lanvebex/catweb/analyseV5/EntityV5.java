/*
 * Plain data record for an entity, holding its EntityType, two NlsString names and an integer tree
 * level, with field-by-field cloning and equality. EntityV5Helper puts these four fields on the
 * stream in declaration order.
 */
package com.lanvebex.catweb.analyseV5;

import com.lanvebex.catweb.base.util.NlsString;

public final class EntityV5 implements java.lang.Cloneable
{
//Defines a common entity structure for ORB-based V5 tools
  public EntityType type;
  public NlsString name;
  public NlsString uniqueName;
  public int treeLevel;
  public EntityV5(){ }
  public EntityV5(
    EntityType _type, 
    NlsString _name, 
    NlsString _uniqueName, 
    int _treeLevel)
   {
    type = _type;
    name = _name;
    uniqueName = _uniqueName;
    treeLevel = _treeLevel;
  }
  /**
   * Object.clone makes a shallow copy; then each non-null reference field gets its own clone,
   * while treeLevel is copied as is.
   */
  public java.lang.Object clone() 
   {
    try 
     {
      EntityV5 c = (EntityV5)super.clone();
      if (type != null)
        c.type = (EntityType)type.clone();
      if (name != null)
        c.name = (NlsString)name.clone();
      if (uniqueName != null)
        c.uniqueName = (NlsString)uniqueName.clone();
      return c;
    } 
    catch (CloneNotSupportedException ex) 
     {
      // Object.clone throws this only for a class that is not Cloneable, so it is turned into an
      // Error.
      throw new Error(ex.getMessage());
    }
  }
  public boolean equals(java.lang.Object o)
   {
    EntityV5 c = null;
    // A null argument is never equal.
    if (o == null) return false;
    try
     {
      c = (EntityV5)o;
    }
    catch (ClassCastException ex) 
     {
      // Any argument that is not an EntityV5 counts as unequal.
      return false;
    }
    // Two null fields count as equal. EntityType does not override equals, so types match by
    // identity, which holds because from_int and clone return the shared constants.
    if (type != null && !type.equals(c.type)) return false;
    else if (type == null && c.type != null) return false;
    if (name != null && !name.equals(c.name)) return false;
    else if (name == null && c.name != null) return false;
    if (uniqueName != null && !uniqueName.equals(c.uniqueName)) return false;
    else if (uniqueName == null && c.uniqueName != null) return false;
    if (treeLevel != c.treeLevel) return false;    
    return true;
  }
}
