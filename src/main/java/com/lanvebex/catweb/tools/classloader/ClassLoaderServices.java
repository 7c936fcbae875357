/*
 * Exposes the code bases of the class loader that loaded this class, when that loader implements
 * IClassLoader.
 */
package com.lanvebex.catweb.tools.classloader;

import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.net.URL;

/**
 * Utility class to access information from the ClassLoader
 * the ClassLoader must implement IClassLoader
 */
public class ClassLoaderServices 
{
  private ClassLoaderServices()
  {
  }

  private static IClassLoader iClassLoader = null;
  private static boolean ALREADY_INITTED = false;

  /**
   * Runs once, because the flag is set before the cast. A loader that is not an IClassLoader
   * leaves iClassLoader null, so getCodeBases keeps returning null.
   */
  private static void init()
  {
    if (ALREADY_INITTED)
      return;
  
    ALREADY_INITTED = true;
  
    ClassLoader cl = new ClassLoaderServices().getClass().getClassLoader();
    try
    {
      iClassLoader = (IClassLoader)cl;
    }
    catch (ClassCastException e)
    {
    }
  }

  public static URL[] getCodeBases()
  {
    init();
    if (iClassLoader != null)
      return iClassLoader.getCodeBases();
    else
      return null;
  }
}
