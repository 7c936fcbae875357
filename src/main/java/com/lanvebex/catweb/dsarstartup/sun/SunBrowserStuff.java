/*
 * Supplies the browser-specific services for this startup layer. It looks up environment variables
 * through the native Divers call and creates cache requests that are bound to this instance. It
 * also creates new class loaders, accepts every certificate check and does nothing on uninstall.
 */
package com.lanvebex.catweb.dsarstartup.sun;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.lanvebex.catweb.vmnative.jni.Divers;

public class SunBrowserStuff extends BrowserStuff {

  public String getenv(String name) {
    return Divers.getenv(name);
  }

  public CacheRequest newCacheRequest() {
    return new SunCacheRequest(this);
  }

  public ClassLoader newClassLoader() {
    return new SunClassLoader();
  }

  public boolean verifyCertificate() {
    return true;
  }

  public void uninstall() {
  }

  /**
   * Synchronized, so concurrent callers on this instance run the parent's DSAR loading one at a
   * time.
   */
  public synchronized void loadDSAR(String DSARName) {
    super.loadDSAR(DSARName);
  }

  public void loadLibrary() {
    // The native library is loaded only when isItMac() is false. On Mac no library is loaded at
    // all.
    if (!isItMac())
      LoadLibrary.loadLibrary("PLNnativeJNI");
  }

}
