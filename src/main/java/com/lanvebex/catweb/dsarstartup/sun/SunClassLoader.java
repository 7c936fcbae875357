/*
 * Loads classes in a fixed order: first its own cache, then the system class loader, then class
 * data fetched from a DSClassLoaderHelper. Data flagged as coming from the startup jar goes to the
 * loader that loaded the helper class. Other data is defined from its bytes here and cached.
 * Resource lookups and code bases go straight to the helper.
 */
package com.lanvebex.catweb.dsarstartup.sun;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class SunClassLoader extends ClassLoader implements IClassLoader {
  private DSClassLoaderHelper helper;
  private ClassLoader appletClassLoader;
  /**
   * Holds only classes defined by this loader, keyed by requested name. System classes and classes
   * delegated to the applet loader are never stored, so they are looked up again on each request.
   */
  private Hashtable allClasses;

  public SunClassLoader() {
    super();
    allClasses = new Hashtable();

    helper = new DSClassLoaderHelper(BrowserStuff.get());
    // On cree une instance de DSClassLoaderHelper de facon a ce que notre ClassLoader puisse
    // essayer de charger une classe non presente dans le jar de EN via les moyens
    // standard : CodeBase, CodeSource de l'applet...

    appletClassLoader = helper.getClass().getClassLoader();
  }

  public synchronized Class loadClass(String className, boolean resolveIt) // virtual protected Class ClassLoader.loadClass
       throws ClassNotFoundException {
    Object o = allClasses.get(className);

    if (o != null) {
      Class c = (Class) o;

      if (resolveIt)
        resolveClass(c);

      return c;
    }

    Class c = null;

    try {
      // A system class is returned at once, without resolving it and without caching it here.
      c = super.findSystemClass(className);
      if (c!= null){
      return c ;
      }
    }
    catch (Exception e) {
      // Ce n'est pas une classe standard
    }

    ClassData data = helper.getClassData(className);

    if (data != null) {
      // If appletClassLoader is null for a startup-jar class, c stays null and the method ends in
      // ClassNotFoundException.
      if (data.inStartupJar) {
        // Les classes du jar de demarrage sont chargees par le ClassLoader de l'applet
        if(appletClassLoader != null) {
           return appletClassLoader.loadClass(className);
        }
      }
      else {
        // The class is defined under data.name but cached under className.
        c = defineClass(data.name, data.bytes, data.offset, data.length);
      }
    }

    if (c != null) {
      allClasses.put(className, c);

      if (resolveIt)
        resolveClass(c);

      return c;
    }

    throw
      new ClassNotFoundException(className + " is not found.");
  }

  public InputStream getResourceAsStream(String path) {
    return helper.getResourceAsStream(path);
  }

  public URL getResource(String path) {
    return helper.getResource(path);
  }

  public URL[] getCodeBases() {
    return helper.getCodeBases();
  }

}
