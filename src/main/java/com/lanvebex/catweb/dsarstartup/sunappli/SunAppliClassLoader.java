/*
 * A class loader that looks in its own per-name table first, then in the system class path. Any
 * other class is defined from bytes that DSClassLoaderHelper supplies. Each class it gets is
 * stored in allClasses, so later requests skip both lookups. Resources and codebases come only
 * from the helper. Both loadClass methods are synchronized on the loader, so a check and the store
 * that follows it cannot interleave between threads.
 */
package com.lanvebex.catweb.dsarstartup.sunappli;

//SUN  Specific

final class SunAppliClassLoader extends ClassLoader
  implements com.lanvebex.catweb.vmnative.dsar.IClassLoader {
  SunAppliClassLoader(SunAppliBrowserStuff bs) {
    this.bs = bs;
    this.helper = new com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper(bs);
  }
  
  // Classes déjà chargées, par nom
  private java.util.Hashtable allClasses = new java.util.Hashtable();
  
  private SunAppliBrowserStuff bs;
  
  private com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper helper;
  
  private static void unableToLoad(String name) {
    com.lanvebex.catweb.dsarstartup.DSARTrace.println("----------");
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("ERROR loadClassD1=");
    com.lanvebex.catweb.dsarstartup.DSARTrace.println(name);
  }

  public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // A hit returns before findSystemClass and is resolved again only when asked.
    Object objDedans = this.allClasses.get(name);
    if (objDedans != null) {
      Class classDedans = (Class) objDedans;
      if (resolve) {
        this.resolveClass(classDedans);
      }
      return (classDedans);
    }
    Class c;
    try {
      // System classes come first, so a class whose name the system path already has is never
      // defined from helper data.
      c = super.findSystemClass(name);
    } catch (Exception ex) {
      // Pas une classe système : demande au helper
      try {
        com.lanvebex.catweb.vmnative.dsar.ClassData classData;
        classData = this.helper.getClassData(name);
        Object classData2 = null;
        
        // Names the helper does not know are refused, and so are classes it marks inStartupJar.
        if ((classData == null) || (classData.inStartupJar)) {
          unableToLoad(name);
          throw new ClassNotFoundException(name);
        }
        
        // Calls the ClassData overload, which returns null if defineClass failed. That null is
        // traced below.
        c = loadClass(classData);
      } catch (ClassNotFoundException cnfe) {
        // Rethrown as it is, so the generic handler below does not call unableToLoad a second
        // time.
        throw cnfe;
      } catch (Exception e) {
        unableToLoad(name);
        throw new ClassNotFoundException(name);
      }
    }
    // A null is returned without being cached, so a later request for the same name tries again.
    if (c == null) {
      com.lanvebex.catweb.dsarstartup.DSARTrace.println("MSDSClassLoader::loadClass(): c is NULL !");
    } else {
      // Ok, maintenant on l'enregistre
	    this.allClasses.put(name,c);
      if (resolve) {
        this.resolveClass(c);
      }
    }

    return c;
  }
  
  /**
   * Définit une classe à partir de ses données ; null en cas d'erreur.
   */
  public synchronized Class loadClass(com.lanvebex.catweb.vmnative.dsar.ClassData cD) {
    Class resu = null;
    try {
      // Defines the class from bytes[offset .. offset+length), under the name carried in the data.
      resu = super.defineClass(cD.name, cD.bytes, cD.offset, cD.length);
    } catch (ClassFormatError cfe) {
      com.lanvebex.catweb.dsarstartup.DSARTrace.print(cD.name);
      com.lanvebex.catweb.dsarstartup.DSARTrace.print(" : ");
      com.lanvebex.catweb.dsarstartup.DSARTrace.println(cfe);
    } catch (Exception ex) {
      com.lanvebex.catweb.dsarstartup.DSARTrace.println("----------");
      com.lanvebex.catweb.dsarstartup.DSARTrace.print("ERROR loadClassD2");
      com.lanvebex.catweb.dsarstartup.DSARTrace.println(cD.name);
      com.lanvebex.catweb.dsarstartup.DSARTrace.println("----------");
      com.lanvebex.catweb.dsarstartup.DSARTrace.printStackTrace(ex);
    }
    return (resu);
  }
  
  /**
   * Particular implementation for this ClassLoader.
   */
  public java.io.InputStream getResourceAsStream(String name) {
    // The helper alone answers, with no delegation to a parent loader.
    return helper.getResourceAsStream(name);
  }
  
 /**
  * Particular implementation for this ClassLoader.
  */
 public java.net.URL getResource(String name) {
   return helper.getResource(name);
 }
  
 /**
  * Particular implementation for this ClassLoader.
  */
 public java.net.URL[] getCodeBases() {
   return helper.getCodeBases();
 }
}
