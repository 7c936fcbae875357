/*
 * Loads classes first from the system class path and otherwise from bytes supplied by a
 * ClassLoaderHelper, caching each result by name. setHelper must be called before any load, since
 * it fixes the helper, the helper's own class loader and the NSStuff that gives defined classes
 * their principals. Resource and code-base queries pass straight through to the helper.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.ClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.DSARTrace;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public final class NSClassLoader extends ClassLoader implements IClassLoader
{
  /**
   * Name-to-Class cache; loadClass is synchronized, so all reads and writes happen under the
   * instance lock.
   */
  private Hashtable myClasses = new Hashtable();
  private ClassLoaderHelper helper;
  private NSStuff nsStuff;
  // Class loader that loaded the helper; startup jar classes are delegated to it.
  private ClassLoader appletClassLoader;
  
  private IClassLoader iClassLoader;
  
  public void setHelper(ClassLoaderHelper helper)
  {
    this.helper = helper;
    // Throws ClassCastException unless the helper also implements IClassLoader.
    iClassLoader = (IClassLoader)helper; 
    Class classHelper = helper.getClass();
    appletClassLoader = classHelper.getClassLoader();
    nsStuff = new NSStuff(classHelper);
  }

  public URL getCodeBase()
  {
    return helper.getCodeBase();
  }

  public synchronized Class loadClass(
    String className, boolean resolve) throws ClassNotFoundException
  {
    Class theClass = (Class)myClasses.get(className);

    if (theClass == null) {
      try {
        // Any failure here, not only ClassNotFoundException, falls through to the helper.
        theClass = super.findSystemClass(className);
        
      } catch (Throwable ok) {
        ClassData cd = helper.getClassData(className);

        if (cd != null) {
          // The startup-jar return skips the cache and the resolve flag, so each such request asks
          // appletClassLoader again.
          if (cd.inStartupJar) {
            //-- Classes from the startup jar are loaded by the helper's class loader.
            return appletClassLoader.loadClass(className);
      
          } else {
            theClass = defineClass(cd.name, cd.bytes, cd.offset, cd.length);
            setPrincipals(theClass);
          }
        }
      }
    }    
    // A class found nowhere yields null rather than ClassNotFoundException, and nothing is cached
    // for it.
    if (theClass == null) return theClass;
    myClasses.put(className, theClass);
    if (resolve) resolveClass(theClass);
    return theClass;
  }
  
  public InputStream getResourceAsStream(String iname){
    return helper.getResourceAsStream(iname);
  }
  
  public URL getResource(String iname){
    return helper.getResource(iname);
  }
 
  private void setPrincipals(Class theClass)
  {
    try {
      // A failure here is only traced; the class stays defined and is still cached and returned.
      nsStuff.setThePrincipals(theClass);
    } catch (Exception e) {
      if (DSARTrace.on) {
        DSARTrace.println("ERROR in setPrincipals.");
        DSARTrace.printStackTrace(e);
      }
    }
  }
  
  public URL[] getCodeBases()
  {
    return iClassLoader.getCodeBases();
  }
}
