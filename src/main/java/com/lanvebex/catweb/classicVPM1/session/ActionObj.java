/*
 * Holds one action record: its id, start date, owner, status and numeric priority. The priority
 * string is parsed in the constructor, so a non-numeric value throws NumberFormatException there.
 * AListDlg reads these getters to fill table rows, mapping priority to a label.
 */
package com.lanvebex.catweb.classicVPM1.session;

/**
 * An Action object 
 * 
 **/

public class ActionObj
{

  private String _secondId   = null;
  private String _startDate  = null;
  private String _owner      = null;
  private String _status     = null;
  private int    _priority   = 0;

  //-----------------
  public ActionObj(
  //-----------------
     String id,
     String date,
     String owner,
     String status,
     String priority) 
  {
      _secondId   = id;
      _startDate  = date;
      _owner      = owner;
      _status     = status;
      // Integer.parseInt rejects null and non-numeric text, so the object is never built with an
      // unparsed priority.
      _priority   = Integer.parseInt(priority); 
  }

  //-----------------------
  public String getId()
  //-----------------------
  {
     return _secondId;
  }

  //-----------------------
  public String getDate()
  //-----------------------
  {
     return _startDate;
  }

  //-----------------------
  public String getOwner()
  //-----------------------
  {
     return _owner;
  }

  //-----------------------
  public String getStatus()
  //-----------------------
  {
     return _status;
  }

  //------------------------
  public int getPriority()
  //------------------------
  {
     return _priority;
  }

}
