/*
 * Base class for startup modules: it holds an applet, a type string and a CATlet name, and
 * subclasses implement handleAction. Its helper methods read a named setting from the applet
 * parameters or, when CommonSupport.APPLICATION_MODE is set, from the system properties.
 */
package com.lanvebex.catweb.base.util;

import java.applet.Applet;

/** Base class for startup modules
 */
public abstract class StartupModule
{

 public void setApplet(Applet anApplet) {
   applet = anApplet;
 }
 
 public Applet getApplet( ) {
   return applet;
 }

 public void setType(String aType) {
   type = aType;
 }

 public String getType( ) {
   return type;
 }

 public void setCATletName(String theName) {
   catletName = theName;
 }

 public String getCATletName( ) {
   return catletName;
 }


/**
 * A NullPointerException, such as one from an unset applet in applet mode, gives null instead of
 * being thrown.
 */
public String getParameter(String key) {

  String val = null;

  try {
    if (!CommonSupport.APPLICATION_MODE)
      val = applet.getParameter(key);
    else 
      val = System.getProperty(key);

  }
  catch (NullPointerException e) {
      val = null;
  }
  
  return(val);
}

/**
 * Any failure, whether a missing key or text that is not a number, is reported as a
 * NullPointerException.
 */
public float getFloatParameter(String key) throws NullPointerException {

  String valStr = null;

  try {
    if (!CommonSupport.APPLICATION_MODE)
      valStr = applet.getParameter(key);
    else 
      valStr = System.getProperty(key);

    if(valStr != null) {
        Float ff = Float.valueOf(valStr);
        return ff.floatValue();
    }
  }
  catch (Exception e) {
  }
  
  throw new NullPointerException("No parameter "+key+" defined");
}

/**
 * Only NullPointerException is caught, so a value like "12a" throws NumberFormatException, while a
 * missing key gives NullPointerException.
 */
public int getIntParameter(String key) {
  String valStr = null;

  try {
    if (!CommonSupport.APPLICATION_MODE)
      valStr = applet.getParameter(key);
    else 
      valStr = System.getProperty(key);

    if(valStr != null) {
        return Integer.parseInt(valStr);
    }
  }
  catch (NullPointerException e) {
  }
  
  throw new NullPointerException("No parameter "+key+" defined");
}

/**
 * Each pair of hex digits becomes one byte, e.g. "0aFF" gives {10, -1}; an odd last digit is
 * dropped, and a bad digit ends up as NullPointerException.
 */
public byte[] getByteArrayParameter(String key) {

  String valStr = null;
  byte val[] = null;

  try {
    if (!CommonSupport.APPLICATION_MODE)
      valStr = applet.getParameter(key);
    else 
      valStr = System.getProperty(key);

    if(valStr != null) {
        int i;
        // Two hexadecimal digits per byte
        val = new byte[valStr.length()/2] ;
        for (i = 0; i< val.length;i++)
            val[i] = (byte)Integer.parseInt(valStr.substring(2*i,2*i+2),16);
        return(val);
    }
  }
  catch (Exception e) {
  }
  
  throw new NullPointerException("No parameter "+key+" defined");
}

 /**
  * The processor passes a prefix such as "Obj.3", the same prefix it used to build the key
  * "Obj.3.Type" that selected this module.
  */
 public abstract void handleAction(String tag);

 private Applet applet;

 /**
  * The processor compares this value exactly with each Obj.N.Type parameter to choose a module.
  */
 protected String type;

 protected String catletName;
}
