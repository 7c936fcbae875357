package com.lanvebex.pprdispatcherserver.pprdsservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A class for general utility methods
 */
public class DispatcherUtilities
{
  private static CATIMonitor mon = CATMonitorManager.get("DispatcherUtilities");

  /**
   * Method to get a resource as an InputStream.
   * If the dispatcher server properties path is set, the file is
   * read from that directory; otherwise it is searched in the CLASSPATH.
   * Returns null if the file cannot be found.
   */
  public static InputStream getInputStream(String filename)
  {
    // Level 10 tracing logs every lookup; level 0 tracing controls whether a missing-file stack
    // trace is printed.
    if (mon.isTracing(10))
      mon.traceText("getInputStream " + filename);
    InputStream source = null;
    // search the properties directory
    String propertiesFilePath = DispatcherServer.getPropertiesPath();
    // When a properties directory is set, only that directory is searched and the classpath is
    // never tried as a fallback.
    if(propertiesFilePath != null)
    {
      File currentDir = new File(propertiesFilePath, filename);
      try
      {
        source = new FileInputStream(currentDir);
        if (mon.isTracing(10))
          mon.traceText(currentDir + " was read successfully");
      }
      catch(FileNotFoundException e)
      {
        System.out.println (currentDir + " was not found !");
        if(mon.isTracing(0)) e.printStackTrace();
        // Returns null rather than throwing, so callers must check for null.
        return null;
      }
    }
    else
    {
      // get as a resource from CLASSPATH
      source = ResourceServices.getInstance().
               getResourceAsBufferedStream(filename);
      if (mon.isTracing(10))
        mon.traceText("source= " + source);
      if(source == null)
      {
        System.out.println(filename + " was not found in classpath! The pool could not be initialized...");
        return null;
      }
    }
    // The caller owns the returned stream and is responsible for closing it.
    return source;
  }
}
