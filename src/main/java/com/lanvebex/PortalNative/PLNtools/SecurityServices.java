/*
 * Single lazily created instance that passes file stream, file lookup, process, URL connection and
 * system property requests to the shared BrowserServices object, and returns its results
 * unchanged.
 */
package com.lanvebex.PortalNative.PLNtools;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

public class SecurityServices
{
  /**
   * Fetched once, when the single instance is built, and then used by every forwarding method.
   */
  private BrowserServices bs=BrowserServices.get();
  
  static private SecurityServices securityServices=null;

  static private Object LOCK=new Object();

  static public SecurityServices get()
  {
    // The outer check skips the lock once the instance exists; the inner check stops two threads
    // that both saw null from each building one.
    if (securityServices==null) {
      synchronized(LOCK){
	if (securityServices==null) {
	  securityServices=new SecurityServices();
	}
      }
    }
    return securityServices;
  }

  private SecurityServices()
  {
  }
  
  public FileOutputStream newFileOutputStream(File f) throws IOException
  {
    return bs.newFileOutputStream(f);
  }

  public FileInputStream newFileInputStream(File f) throws IOException
  {
    return bs.newFileInputStream(f);
  }

  public File newFile(String fileName)
  {
    return bs.getFile(fileName);
  }

  public Process exec(String cmdarray[],String envp[]) throws IOException
  {
    return bs.exec(cmdarray,envp);
  }

  public void connect(URLConnection myConn) throws IOException
  {
    bs.connect(myConn);
  }

  public String getSystemProperty(String key)
  {
    return bs.getSystemProperty(key);
  }


};
