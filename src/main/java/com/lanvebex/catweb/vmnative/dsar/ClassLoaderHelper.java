/*
 * Supplies everything NSClassLoader reads from outside: the code base, resources and class bytes;
 * NSClassLoader also casts each helper to IClassLoader.
 */
package com.lanvebex.catweb.vmnative.dsar;

import java.io.InputStream;
import java.net.URL;

/**
*
*  This is a helper used by the NSClassLoader.
*/
public interface ClassLoaderHelper
{
  /**
   * Return a URL to the code base.
   */
  public URL getCodeBase();
  /**
   * NSClassLoader forwards its resource lookups here unchanged.
   */
  public InputStream getResourceAsStream(String name);
  public URL getResource(String name);
  /**
   * Return a ClassData containing class file data for class.
   * The data will be passed to ClassLoader.defineClass().
   *
   * @return Class file data, or null if no such class.
   */
  public ClassData getClassData(String jvmClassName);
}
