/*
 * A named document that also carries a uuid string, returned exactly as given.
 */
package com.lanvebex.catweb.databackend.dataType;

public class PERefDocument extends PEDocument 
{ 
  String uuid = null;
  
  public PERefDocument(String name, String uuid)
  {
    super(name);
    this.uuid = uuid;
  }
  
  public String getUuid()
  {
    return uuid;  
  }
  
}
