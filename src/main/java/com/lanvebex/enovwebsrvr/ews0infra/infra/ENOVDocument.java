package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ENOVDocument implements ENOVIDocument
{
  /**
   * Constructor taking the underlying Data Object.
   */
  public ENOVDocument(ENOVIDataObject obj)
  {
    docObj = obj;
  }

  /**
   * Returns the ID of this Document.
   */
  public String getID()
  {
    return docObj.getAttrString("V_ID");
  }

  /**
   * Returns the revision of this Document.
   */
  public String getRevision()
  {
    return docObj.getAttrString("V_version");
  }

  /**
   * Returns the iteration of this Document.
   */
  public String getIteration()
  {
    return docObj.getAttrString("V_doc_iter_num");
  }

  /**
   * Returns whether the file is actually a URL deferring to the actual URL via getURL().
   */
  public boolean isURL()
  {
    int ctrl_code;
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDocument::isURL");
    try
    {
      ctrl_code = -99;
      Object ctrl_obj = docObj.getAttrValue("V_control_code");
      trace.println("V_control_code = [" + ctrl_obj + "]");
      if(ctrl_obj instanceof java.lang.Integer)
      {
        ctrl_code = ((Integer) (ctrl_obj)).intValue();
      }
      trace.println("ctrl_code = [" + ctrl_code + "]");
      boolean rval = false;
      if(ctrl_code == 2 || ctrl_code == -99)
      {
        Object isURL_obj = docObj.getAttrValue("V_IsURL");
        trace.println("V_IsURL = " + isURL_obj);
        if(isURL_obj instanceof java.lang.Boolean)
        {
          rval = ((Boolean) (isURL_obj)).booleanValue();
        }
      }
      trace.println("isURL = " + rval);
      return rval;
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * If this Document is a reference to an external URL, returns the URL. Otherwise, returns null.
   */
  public URL getURL()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDocument::getURL");
    try
    {
      if(!isURL())
      {
        return null;
      }
      String urlStr = getFilename();
      trace.println("urlStr = [" + urlStr + "]");
      if(urlStr == null)
      {
        return null;
      }
      // Trimmed first so that a blank filename returns null instead of being parsed.
      urlStr = urlStr.trim();
      if(urlStr.length() == 0)
      {
        return null;
      }
      try
      {
        return new URL(urlStr);
      }
      catch(Exception e)
      {
        trace.printWarning("Invalid URL: [" + urlStr + "]");
        String url_str = "http://" + urlStr;
        try
        {
          return new URL(url_str);
        }
        catch(Exception ex)
        {
          trace.printWarning("Invalid URL: [" + url_str + "]");
        }
      }
      return null;
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Returns the filename.
   */
  public String getFilename()
  {
    return docObj.getAttrString("V_last_ci_name");
  }

  /**
   * Returns the file mime-type.
   */
  public String getFileMimeType()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDocument::getFileMimeType");
    try
    {
      String format_type = docObj.getAttrString("V_format_type");
      trace.println("V_format_type = [" + format_type + "]");
      return format_type;
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Returns the date the file was last modified or null if not known.
   */
  public Date getLastModified()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDocument::getLastModified");
    try
    {
      Object value = docObj.getAttrValue("V514_LastModified");
      trace.println("value = " + value);
      if(value instanceof java.util.Date)
      {
        return (Date) value;
      }
      String longDateStr = docObj.getAttrString("V505_LastModified");
      trace.println("V505_LastModified = [" + longDateStr + "]");
      if(longDateStr == null)
      {
        return null;
      }
      // "HH" is the 0-23 hour field, matching the stored 24-hour time. The ParsePosition
      // form returns null on failure instead of throwing.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      ParsePosition pos = new ParsePosition(0);
      Date longDate = formatter.parse(longDateStr, pos);
      trace.println("longDate = [" + longDate + "]");
      return longDate;
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Returns whether the system has full manage control over file or if user locks are respected.
   */
  public boolean isSystemControlled()
  {
    int ctrl_code;
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDocument::isSystemControlled");
    try
    {
      ctrl_code = -1;
      Object ctrl_obj = docObj.getAttrValue("V_control_code");
      trace.println("V_control_code = [" + ctrl_obj + "]");
      if(ctrl_obj instanceof java.lang.Integer)
      {
        ctrl_code = ((Integer) (ctrl_obj)).intValue();
      }
      trace.println("ctrl_code = [" + ctrl_code + "]");
      trace.println("isSystemControlled() = " + (ctrl_code == 1));
      return (ctrl_code == 1);
    }
    finally
    {
      trace.endMethod();
    }
  }

  private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.ENOVDocument";

  protected ENOVIDataObject docObj;
}
