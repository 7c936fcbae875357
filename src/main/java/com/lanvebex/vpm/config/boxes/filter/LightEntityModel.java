package com.lanvebex.vpm.config.boxes.filter;

/**
 * Light Data Model for Entites
 */
public class LightEntityModel
{

  /**
   * Type of the Entity
   */
  protected String _type;

  /**
   * Name of the Entity
   */
  protected String _name;

  /**
   * UUID of the Entity
   */
  protected byte[] _uuid;

  /**
   * Empty entity: empty type and name and a zero-length UUID, never nulls.
   */
  public LightEntityModel()
  {
    _type = "";
    _name = "";
    _uuid = new byte[0];
  }

  /**
   * Keeps the passed array itself, so later changes to it are seen here.
   */
  public LightEntityModel( String type, String name, byte[] uuid )
  {
    _type = type;
    _name = name;
    _uuid = uuid;

  }

  public String getName()
  {
    return _name;
  }


  public void setName( String name )
  {
    _name = name;
  }


  public byte[] getUUID()
  {
    return _uuid;
  }


  public void setUUID( byte[] uuid )
  {
    _uuid = uuid;
  }


  public String getType()
  {
    return _type;
  }


  public void setType( String type )
  {
    _type = type;
  }


}
