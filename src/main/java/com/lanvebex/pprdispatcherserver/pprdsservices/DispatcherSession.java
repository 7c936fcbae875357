/*
 * Keeps one session's uuid, context id and affinity, all fixed at construction, plus the time it
 * was created and a token built from the context id and uuid.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import java.util.Calendar;

/**
 * Session information: uuid, context id and affinity.
 */
public class DispatcherSession
{
  private String _uuid;
  private String _contextID;
  private short _affinity;
  private Calendar _startTime;
  private String _token;
  
  public DispatcherSession(String uuid, 
                           String contextID, 
                           short affinity)
  {
    this._uuid = uuid;
    this._contextID = contextID;
    this._affinity = affinity;
    
    _startTime = Calendar.getInstance();
    // The context id comes first with no separator, so context "ctx" and uuid "42" give token
    // "ctx42"; a null part becomes the text "null".
    String tokenPrefix = contextID + uuid;
    _token = tokenPrefix;
  }
  
  public String getUuid() { return _uuid; }
  
  public String getContextID() { return _contextID; }
  
  public short getAffinity() { return _affinity; }
  
  public Calendar getStartTime() { return _startTime; }
  
  public String getToken() { return _token; }
}
