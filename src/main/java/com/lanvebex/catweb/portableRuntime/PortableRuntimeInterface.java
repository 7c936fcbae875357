/*
 * Defines what a host runtime must provide: environment lookup, logging, process start, wait
 * cursor, file retrieval and library loading, with integer constants naming the runtime modes.
 */
package com.lanvebex.catweb.portableRuntime;

import java.io.File;
import java.util.Hashtable;

/**
 * This interface allows the reuse of the same java part in different implementations
 */
public interface PortableRuntimeInterface
{
  /**
   * Mode values stored by PortableRuntimeManager.setPRMode, whose default is WEBTOP.
   */
  int WEBTOP         = 0 ;
  int PES            = 1 ;
  int J2EE           = 2 ;
  
  /**
   * This methods returns the environment variable at a specified field. If the variable was not 
   * defined, the result is null
   */
  public  String getEnvironmentVariable(String environmentVariableName);
  
  /**
   * if the data is not null, designate the actual entity.
   */
  public void log(String DSLogLevel,String textMessage,Object textMessageData);
  
  /**
   * Starts the specified process with the correct arguments.
   */
  public Object initiate(String command, Object params);

  /**
   * Displays a wait cursor
   */
  public void beginWaiting();

  /**
   * Erases a wait cursor
   */
  public void endWaiting();

  /**
   * return a local file pointer corresponding to the server pathname fileName. 
   */
  public File getFile(String fileName,Object progressMonitor);

  /**
   * load libraries if needed
   */
   public void loadLibraries(Hashtable parameters);
}
