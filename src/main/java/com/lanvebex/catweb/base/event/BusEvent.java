package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * Base event that identifies the sender by CATlet type and instance name.
 */
public class BusEvent extends EventObject
{ 
  private String catletType;      // type of CATlet sending the event.
  private String instanceName;    // name of the CATlet instance sending the event.

  /**
   * Marker value for the type or instance name.
   */
  public static final String ANY = "ANY";

  public BusEvent(Object source, String type, String instance) {
    super(source);
    catletType = type;
    instanceName = instance;
  } 
  
  // Methods to set and get the type of CATlet sending the event.
  public void setCATletType(String type)
  { catletType = type; }  

  public String getCATletType()
  { return catletType; }  


  // Methods to set and get the instance 
  // name of CATlet sending the event.
  public void setInstanceName(String instance)
  { instanceName = instance; }
  
  public String getInstanceName()
  { return instanceName; }  

}
