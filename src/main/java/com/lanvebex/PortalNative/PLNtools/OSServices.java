package com.lanvebex.PortalNative.PLNtools;

import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * Lazily created singleton that maps BrowserServices OS ids onto the OS_* constants below.
 */
public class OSServices
{
  private BrowserServices bs=BrowserServices.get();

  static private volatile OSServices osServices=null;

  static private Object LOCK=new Object();

  public static final int OS_AIX=0;
  public static final int OS_SOLARIS=1;
  public static final int OS_IRIX=2;
  public static final int OS_HPUX=3;
  public static final int OS_WINDOWSNT=4;
  public static final int OS_WINDOWS95=5;
  public static final int OS_UNKNOWN=65535;

  /**
   * Double-checked lazy creation under LOCK. The field is volatile.
   */
  static public OSServices get()
  {
    if (osServices==null) {
      synchronized(LOCK){
	if (osServices==null) {
	  OSServices s=new OSServices();
	  // The library is loaded before the instance is published, so no caller can see
	  // osServices set while the load is still under way. A failed load is thrown to this
	  // caller only; the instance is still kept for the services that need no library.
	  try {
	    s.bs.loadLibrary("PLNnativeJNI");
	  } finally {
	    osServices=s;
	  }
	}
      }
    }
    return osServices;
  }

  private OSServices()
  {
  }
  
  public String getenv(String var)
  {
    return bs.getenv(var);
  }

  public int getOSID()
  {
    // Every switch path assigns a value, so this initial 0 is never returned.
    int returnOSID=0;

    // conversion des identifiants de BrowserServices
    switch(bs.getOSID()){
    // The BrowserServices ids differ from the OS_* values; for example id 2 maps to OS_SOLARIS,
    // which is 1. Unlisted ids map to OS_UNKNOWN, which is 65535.
    case BrowserServices.OS_SOLARIS:
      returnOSID=OSServices.OS_SOLARIS;
      break;
    case BrowserServices.OS_AIX:
      returnOSID=OSServices.OS_AIX;
      break;
    case BrowserServices.OS_HPUX:
      returnOSID=OSServices.OS_HPUX;
      break;
    case BrowserServices.OS_IRIX:
      returnOSID=OSServices.OS_IRIX;
      break;
    case BrowserServices.OS_WINDOWS_95:
      returnOSID=OSServices.OS_WINDOWS95;
      break;
    case BrowserServices.OS_WINDOWS_NT:
      returnOSID=OSServices.OS_WINDOWSNT;
      break;
    default:
      returnOSID=OSServices.OS_UNKNOWN;
    }

    return returnOSID;
  }

  public String getTempPath()
  {
    return bs.getTempPath();
  }


};
