/*
 * Process-wide key/object store backed by one static Hashtable. Instances hold no state, so all
 * access goes through the static get and put.
 */
package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Static key/object store.
 */
public class PortalAccessObjectStore
{
  private static Trace trace = Trace.getInstance("PortalAccessManager");

  private static Hashtable directory = new Hashtable();

  public PortalAccessObjectStore()
  {
    super();
  }

  /**
   * Returns Directory object with _key
   */
  public static Object get(String _key)
  {
    return directory.get(_key);
  }

  public static void put(String _key, Object _obj)
  {
    try
    {
      // A null key or object makes Hashtable.put throw; that is caught, only printed, and nothing
      // is stored.
      directory.put(_key, _obj);
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }
  }

}
