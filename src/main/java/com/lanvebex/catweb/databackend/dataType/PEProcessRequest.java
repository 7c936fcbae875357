/*
 * Gives process tasks one lookup over a request: a table of fixed entries (driver, process, task,
 * object id and url) filled by the constructor, in front of the caller's parameter table.
 * getAttribute checks the fixed table first, so a request parameter with one of those keys is
 * hidden whenever the fixed entry is set. A DataSession can be attached for tasks to reach.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.databackend.session.DataSession;

import java.util.Hashtable;

/** 
PEProcessRequest
provides an interface for the process tasks to access attributes
 */

public class PEProcessRequest {
  Hashtable attributes = null;

  Hashtable mandatoryAttributes = null;

  DataSession ds_session = null;

  public PEProcessRequest(String _driver, String _processId, String _taskId, String _objectId,
      Hashtable _httpParam, String url) {
    // Keeps the caller's table itself, so later changes to it show up in getAttribute.
    attributes = _httpParam;
    mandatoryAttributes = new Hashtable();
    putAttribute("_driver", _driver);
    putAttribute("_processId", _processId);
    putAttribute("_taskId", _taskId);
    putAttribute("_objectId", _objectId);
    putAttribute("_url", url);
  }

  public String getAttribute(String key) {
    // Values in either table must be Strings, since both are cast.
    String value = (String) mandatoryAttributes.get(key);
    if (value == null)
      value = (String) attributes.get(key);
    return value;
  }

  /**
   * Null values are skipped, avoiding Hashtable's NullPointerException; lookups then fall through
   * to the parameter table, so a null task id lets a "_taskId" request parameter answer.
   */
  void putAttribute(String key, String value) {
    if (value != null)
      mandatoryAttributes.put(key, value);
  }

  public String getDriverId() {
    return getAttribute("_driver");
  }

  public String getProcessId() {
    return getAttribute("_processId");
  }

  public String getTaskId() {
    return getAttribute("_taskId");
  }

  public String getObjectId() {
    return getAttribute("_objectId");
  }

  public Hashtable getMandatoryAttributes() {
    return mandatoryAttributes;
  }

  public void setDataSession(DataSession _ds_session) {
    ds_session = _ds_session;
  }

  public DataSession getDataSession() {
    return ds_session;
  }

  /**
   * The url is not included; a missing id is printed as "null".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("_driver:");
    sb.append(getDriverId());
    sb.append(" _processId:");
    sb.append(getProcessId());
    sb.append(" _taskId:");
    sb.append(getTaskId());
    sb.append(" _objectId:");
    sb.append(getObjectId());
    return sb.toString();
  }

}
