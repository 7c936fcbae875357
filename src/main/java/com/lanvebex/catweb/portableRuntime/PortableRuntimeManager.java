/*
 * Holds one static runtime implementation and a separate mode value, and forwards every static
 * call to that implementation. Until setPRImpl registers one, forwarding methods return null or do
 * nothing, so callers must accept null results. The mode is stored independently and does not
 * select or change the implementation.
 */
package com.lanvebex.catweb.portableRuntime;

import java.io.File;
import java.util.Hashtable;

/**
 * Static access point to the current portable runtime implementation
 */
public class PortableRuntimeManager
{
  /**
   * Changed only through setPRMode and never checked against the constants.
   */
  private static int mode = PortableRuntimeInterface.WEBTOP;
  private static PortableRuntimeInterface PRI = null;

  public static void setPRMode(int mode)
  {
    
    PortableRuntimeManager.mode = mode;
  }


  public static int getMode()
  {
    return mode;
  }
  

  public static void setPRImpl(PortableRuntimeInterface implementation)
  {
    // Replaces the implementation for all callers; passing null restores the no-op and
    // null-returning behaviour.
    PRI = implementation;
  }

  
  public static PortableRuntimeInterface getPortableRuntime()
  {
    return PRI;
  }
  
  public static Object initiate(String command, Object params) {
    if (PRI == null) {
      return null;
    }
    return PRI.initiate(command, params);
  }
  
  public static void log(String DSLogLevel,String textMessage,Object textMessageData) {
    if (PRI == null) {
      return;
    }
    PRI.log(DSLogLevel, textMessage, textMessageData);
  }
  
  public static String getEnvironmentVariable(String environmentVariableName) {
    if (PRI == null) {
      return null;
    }
    return PRI.getEnvironmentVariable(environmentVariableName);
  }
  
  public static void beginWaiting() { 
    if (PRI == null) {
      return;
    }
    PRI.beginWaiting();
  }

  public static void endWaiting() {
    if (PRI == null) {
      return;
    }
    PRI.endWaiting();
  }
  
  public static File getFile(String fileName,Object progressMonitor) {
    if (PRI == null) {
      return null;
    }
    return PRI.getFile(fileName,progressMonitor);
  }
  
  public static void loadLibraries(Hashtable parameters) {
    if (PRI == null) {
      return;
    }
    PRI.loadLibraries(parameters);
  }

}
