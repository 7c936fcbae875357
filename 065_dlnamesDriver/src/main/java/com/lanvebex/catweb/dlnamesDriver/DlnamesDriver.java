/*
 * Plugs the declarative-file driver into the file-driver framework, creating DlnamesData as its
 * data layer and exposing that object as the QueryRootIF2 interface. One static enqueue value,
 * chosen from three fixed eight-character names, is shared by the class and pushed to the live
 * data layer when an instance exists.
 */
package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DriverEnqueueIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileDriver;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.trace.Trace;

import java.util.Hashtable;

/**
 * Driver for Declarative Files
 *
 */
public class DlnamesDriver extends FileDriver implements DriverEnqueueIF
{
  /**
   * Set by every constructor call, so getInstance returns the most recently built driver.
   */
  private static DlnamesDriver instance = null;
  protected static String enqueue = "MODEL   ";

  public String getName()
  { return "Declarative Files"; }
  protected String getShortName()
  { return "DFv5"; }

  public DlnamesDriver()
  { instance = this; }

  /** Get the only instance of the driver. */
  public static DlnamesDriver getInstance()
  { 
    if( instance == null )
    {
      new DlnamesDriver();
    }
    return instance;
  }

  public Object getSupportedInterface(String ifcName)
  {
    if(ifcName.equals("com.lanvebex.catweb.databackend.dataType.QueryRootIF2"))
      return (Object)super.data;
    return super.getSupportedInterface(ifcName);
  }

  protected Document newDocument(String key)
  { return new Document(key); }

  /**
   * Without an instance, the value is only stored and later read when DlnamesData is constructed.
   * With an instance, the data layer is updated first, and the static value changes only if that
   * succeeds. A failure is traced and the old value is kept.
   */
  public static void setEnqueue(String env)
  {
    if( instance == null )
    {
      enqueue = env;
    }
    else
    {
      try
      {
        Object data = instance.getDataIF();
        ((DlnamesData)data).setEnqueue(env);
      }
      catch(Exception exc)
      {
        Trace.printStackTrace( exc );
        return;
      }
        enqueue = env;
    }
  }

  public static String getEnqueue()
  { return enqueue; }

  public String getEnqueue(Context context)
  { return getEnqueue(); }

  public boolean setEnqueue(String env, Context context)
  { setEnqueue(env); return true; }
  
  public String[] getAvailableEnqueues(Context context)
  { return new String[]{"MODEL   ", "SESSION ", "REPORTER"}; }

  protected FileData newFileData(FileMetadata metadata, InformationObject io)
  { return this.newFileData(metadata, io, null); }

  /**
   * Records the information object on the parent before building the data layer from it.
   */
  protected FileData newFileData(FileMetadata metadata, InformationObject io, Hashtable properties)
  {
    super.information = io;
    return new DlnamesData(metadata, io, properties);
  }
}
