/*
 * A plain mutable record of an entity's type, name and UUID bytes, which the single-entity display
 * builds from a selected node or from typed text and passes in change events.
 */
package com.lanvebex.enovdesktopquery.vdk0query.components;

/**
 * Module LightEntityModel.
 *
 * VDK,Light Weight Entity Model.
 *
 * 
 */
public class LightEntityModel
{
  protected String _type;
  protected String _name;
  protected byte[] _uuid;
  
  public LightEntityModel()
  {
    _type = "";    // possible null pointer during comparison
    _name = "";  // possible null pointer during comparison
    // The zero-length array keeps getUUID non-null for a default model, matching the empty type
    // and name.
    _uuid = new byte[0];
  }

  /**
   * Keeps the given references as they are, so the UUID array is shared with the caller and null
   * arguments stay null.
   */
  public LightEntityModel(String type, String name, byte[] uuid)
  {
    _type = type;
    _name = name;
    _uuid = uuid;
  }
  
  public String getName()
  {
    return _name;
  }
  
  public void setName(String name)
  {
    _name = name;
  }
  
  public byte[] getUUID()
  {
    return _uuid;
  }
  
  public void setUUID(byte[] uuid)
  {
    _uuid = uuid;
  }
  
  public String getType()
  {
    return _type;
  }
  
  public void setType(String type)
  {
    _type = type;
  }

}
