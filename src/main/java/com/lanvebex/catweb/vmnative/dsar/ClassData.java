/*
 * Holder whose bytes, from offset for length bytes, go to defineClass unless inStartupJar sends
 * loading elsewhere.
 */
package com.lanvebex.catweb.vmnative.dsar;

/**
*
*  This class is used to pass class file data
*  between ClassLoaderHelper and NSClassLoader.
*
*
*/
public final class ClassData
{
  public String name;
  public byte[] bytes;
  public int offset;
  public int length;
  public boolean inStartupJar;  // if true, load with the helper's class loader
}
