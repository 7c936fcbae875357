/*
 * As a Runnable, opens the directory dialog over the main frame. When a folder is chosen, it fires
 * a portal URL built from the caller's parameters plus the instance name and the chosen folder; a
 * cancel fires nothing.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.awt.Frame;
import java.net.URLEncoder;
import java.util.Hashtable;

public class DirectoryChooser extends RequestHelpers 
         implements Runnable
{
  private static Trace trace = Trace.getInstance("Briefcase");

  private String title = "Browse";
  private String initDirectory = ".";
  private String url = null;
  private Hashtable parameters = null;
  private String instanceName = null;
  
  public DirectoryChooser(String title,
                          String initDirectory,
                          String url,
                          Hashtable parameters,
                          String instanceName)
  {
    super();
    
    // A null or empty title or start directory keeps the defaults "Browse" and ".".
    if ( (title != null) 
       && (title.length() > 0) )
      this.title = title;
    if ( (initDirectory != null)
       && (initDirectory.length() > 0) )
      this.initDirectory = initDirectory;
    
    this.url = url;
    this.parameters = parameters;
    this.instanceName = instanceName;
  }
  
  public void run()
  {
    Frame f = CommonSupport.getMainFrame();
    DirectoryDialog dirdlg = new DirectoryDialog(f, title, initDirectory);
    // The dialog is modal, so this call blocks until it closes; null means the user cancelled or
    // closed the window.
    String directory = dirdlg.getFolder();
    trace.println("directory = " + directory);
    if(directory != null) {
      // The entry is removed from the Hashtable passed to the constructor, which is the caller's
      // own object, before it is turned into URL parameters.
      parameters.remove("navigate");
      // Only instanceName and the folder are URL-encoded here; toolbar is always false.
      String portalURL = url
                      + getHashtableAsURLParameters(parameters)
                      + "&toolbar=" + false
                      + "&InstanceName=" + URLEncoder.encode(instanceName)
                      + "&browseLocation=" + URLEncoder.encode(directory);
      ApplicationPortalURLHelper helper =
                       new ApplicationPortalURLHelper();
      helper.firePortalURLEvent(portalURL);
    }
  }
}
