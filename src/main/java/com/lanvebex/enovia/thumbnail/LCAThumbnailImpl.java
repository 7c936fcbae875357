/*
 * Supplies thumbnail data for data objects: a fixed JPEG mime preference, a servlet URL built from
 * the object's portal UID, a default command name, and a thumbnail document fetched by running a
 * client command tied to the object's web type. getListThumbnailImage adds a "thumbnail:" prefix
 * to the getThumbnailImage URL. getThumbnailImageDocument passes getPreferredMimetypes to its
 * command. Instances come from CreateLCAThumbnailIF, which keeps one lazily created instance in a
 * static field.
 */
package com.lanvebex.enovia.thumbnail;

import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.pprobject.LCAThumbnailIF;

public class LCAThumbnailImpl implements LCAThumbnailIF
{
  private static CATIMonitor _trace = CATMonitorManager.get( "ENOVIAServiceImpl" );
  /**
   * Created on the first CreateLCAThumbnailIF call and returned by every later call.
   */
  protected static LCAThumbnailImpl _inst = null;

  static public LCAThumbnailIF CreateLCAThumbnailIF()
  {
    if( _inst == null ){
      _inst = new LCAThumbnailImpl();
    }
    return _inst;
  }


  /**
   * Give the preferred mime types for the thumbnail
   */
  public String[] getPreferredMimetypes()
  {
    // A new array is built on each call, so a caller that changes it does not affect later calls.
    String[] mimetypes = { "image/jpeg"} ;
    return mimetypes;
  }

  /**
   * return the thumbnail url prefixed with "thumbnail:"
   */
  public String getListThumbnailImage( CATSession session, ENOVIDataObject object)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("thumbnail:").append(getThumbnailImage(session, object));
    return buffer.toString();
  }

  public String getThumbnailImageDefault( CATSession session, ENOVIDataObject object)
  {
    // Looks up the command name stored under "thumbnailDft" for the object's web type; the session
    // is not used.
    return object.getWebType().getCommandName( "thumbnailDft");
  }

  /**
   * return the thumbnail url
   */
  public String getThumbnailImage( CATSession session, ENOVIDataObject object)
  {
    String thumbnail = LCAJPortalUtils.getPortalUID( session, object).toString();


    StringBuffer buffer = new StringBuffer();
    // Joins the servlet URI and the UID with a slash, so URI U and UID 42 give "U/42".
    buffer.append(CATServletManager.getURI( session, "LCAThumbnail")).append("/").append(thumbnail);

    return buffer.toString();
  }

  public ENOVIDataObject getThumbnailImageDocument( CATSession session, ENOVIDataObject object)
  {
    // Holds the start time, which becomes the elapsed duration only when level-1 tracing is on.
    long duration = System.currentTimeMillis();
    ENOVIDataObject document = null;
    String commanID = object.getWebType().getCommandName( "thumbnailCmd");
    // Web types with no "thumbnailCmd" command return null, and no command is run.
    if( commanID != null ){
      ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(commanID, object.getLogonToken());
      command.setUUIDParameter( "iObject", object.getObjectUUID());
      command.setParameter( "MIMETypes", getPreferredMimetypes());
      command.setParameter( "PrimaryFormatFlag", false);
      command.setParameter( "iMethod", "sendTo");
      command.setParameter( "iFlagstring", "view");
      // A failed execute leaves document null, which is returned and traced as "no document".
      if( command.execute()){
        document = command.getObjectResult( "oResult");
      }
    }
    if( _trace.isTracing(1))
    {
      duration = System.currentTimeMillis() - duration;
      _trace.traceText("");
      _trace.traceText("**------------------------------------------------");
      _trace.traceText("getThumbnailImageDocument: for "+object.getObjectName());
      _trace.traceText("getThumbnailImageDocument: returns "+ (document==null?"no document" : document.getObjectName()));
      _trace.traceText("getThumbnailImageDocument: "+duration+"ms");
      _trace.traceText("**------------------------------------------------");
    }

    return document;
  }

}
