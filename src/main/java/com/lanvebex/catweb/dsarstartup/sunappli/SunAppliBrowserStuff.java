/*
 * The BrowserStuff variant for stand-alone runs. It takes environment values from Divers.getenv,
 * gives out file-based cache requests and its own class loader, and loads the native library
 * everywhere except on Mac. Certificate checks and cache support always answer true, and uninstall
 * does nothing.
 */
package com.lanvebex.catweb.dsarstartup.sunappli;

final public class SunAppliBrowserStuff extends com.lanvebex.catweb.dsarstartup.BrowserStuff {
  public SunAppliBrowserStuff() {
    super();
  }
  
  private SunAppliCacheRequest cr;
  
  public String getenv(String key) {
    return (com.lanvebex.catweb.vmnative.jni.Divers.getenv(key));
  }
  
  public com.lanvebex.catweb.dsarstartup.CacheRequest newCacheRequest() {
    // Each call makes a new request object, and each one finds its own cache root on first use.
    return (new SunAppliCacheRequest(this));
  }
  
  public void loadLibrary() {
    boolean isMac = this.isItMac();
    if (!isMac) {
      System.loadLibrary("PLNnativeJNI");
    }
  }
  
  public ClassLoader newClassLoader() {
    return (new SunAppliClassLoader(this));
  }
  
  public boolean verifyCertificate() {
    return (true);
  }
  
  public void uninstall() {
  }
  
  public boolean canHaveCache() {
    return (true);
  }
  
  /**
   * One context per instance, so streams stored through it last across getAppletContext calls.
   */
  private SunAppliAppletContext msaac = new SunAppliAppletContext();
  
  protected java.applet.AppletContext getAppletContext() {
    return (this.msaac);
  }

}
