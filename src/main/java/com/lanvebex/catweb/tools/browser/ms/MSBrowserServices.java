/*
 * Implements BrowserServices mostly by forwarding to MSParameters, which handles thread control,
 * printing, class loaders, library loading and file rights. The class itself fills the inherited
 * mouse modifier fields, builds file URLs from a host name and a backslash path, and reports
 * browser ID 3. Two calls guard themselves: getNButtons falls back to three buttons, and
 * loadLibrary skips two library names.
 */
package com.lanvebex.catweb.tools.browser.ms;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.dsar.Trace;
import com.lanvebex.catweb.vmnative.ms.MSParameters;
import com.ms.awt.WComponentPeer;

import java.awt.PrintJob;
import java.awt.event.InputEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class MSBrowserServices extends BrowserServices
{
  public int getNButtons()
  {
    try
    {
      return MSParameters.getNButtons();
    }
    catch (Throwable t)
    {
      // Any Throwable from the native query, not only an Exception, falls back to a three-button
      // mouse.
      return 3;
    }
  }

  // -
  public long getWindowHandle(java.awt.Canvas component)
  {
    // Reaches the AWT peer through sun.awt.AWTAccessor and casts it to WComponentPeer. A peer of
    // another class throws ClassCastException, and a component without a peer throws
    // NullPointerException at getHwnd.
    return (long)((WComponentPeer)sun.awt.AWTAccessor.getComponentAccessor().getPeer(component)).getHwnd();
  }

  // - load dynamic library target for OS
  public void loadLibrary(String libraryName)
  {
    // - specific call made on pre-load (for m$ IE only)
    if (libraryName.equals("PLNnativeJNI")) return;
    // Only these two exact names are skipped, and the comparison is case-sensitive; every other
    // name goes to MSParameters.
    if (libraryName.equals("PLNGLJNI")) return;
    //
    MSParameters.loadLibrary(libraryName);
  }

  protected void initModifiers()
  {
    MODIFIER_BUTTON1 = InputEvent.BUTTON1_MASK;
    MODIFIER_DRAG_1 = InputEvent.BUTTON1_MASK;
    MODIFIER_BUTTON2 = InputEvent.BUTTON2_MASK;
    MODIFIER_DRAG_2 = InputEvent.BUTTON2_MASK;
    // Button 3 is given BUTTON2_MASK|BUTTON3_MASK, which is 8|4 = 12. WMSBrowserServices overrides
    // these two fields with BUTTON3_MASK alone.
    MODIFIER_BUTTON3 = InputEvent.BUTTON2_MASK|InputEvent.BUTTON3_MASK;
    MODIFIER_DRAG_3 = InputEvent.BUTTON2_MASK|InputEvent.BUTTON3_MASK;
  }

  // - url path formation
  public URL getFileURL(String remoteFileName, String hostName)
  {
    URL url = null;
    try
    {
      url = new URL("file", "file://" + hostName, "\\" + remoteFileName);
    }
    catch(MalformedURLException e)
    {
      Trace.println("MSBrowserServices: malformed url");
    }

    return url;
  }

  // - which browser
  public int getBrowserID()
  { 
    return 3; 
  }

  // - printing services
  public PrintJob getPrintJob(java.awt.Frame frame, String jobtitle, java.util.Properties props)
  {
    return MSParameters.getPrintJob(frame, jobtitle, props);
  }

  public PrintJob getPrintJob(java.awt.Frame frame, String jobtitle, java.awt.JobAttributes jobAttrs, java.awt.PageAttributes pageAttrs)
  {
    return MSParameters.getPrintJob(frame, jobtitle, jobAttrs, pageAttrs);
  }

  // - thread priorities
  public void setThreadPriority(Thread t, int pri)
  {
    MSParameters.setThreadPriority(t, pri);
  }

  public boolean isCurrentThread(Thread t)
  {
    return MSParameters.isCurrentThread(t);
  }

  public void stopThread(Thread t)
  {
    MSParameters.stopThread(t);
  }

  public void stopThread(Thread t, Throwable throwable)
  {
    MSParameters.stopThread(t, throwable);
  }

  public ClassLoader newURLClassLoader(Object name, URL [] url)
  {
    return MSParameters.newURLClassLoader(name, url);
  }

  // - acl
  public boolean changeFileRights(File file, int modifier)
  {
    return MSParameters.changeFileRights(file, modifier);
  }
}
