/*
 * Keeps a static name-to-object directory shared by the whole process, seeding it with a
 * castaUrlManager on the first get or put, and hands out one lazily created CastaSession shared by
 * all callers.
 */
package com.lanvebex.catweb.casta;

import java.util.Hashtable;

public class CastaDirectoryServer
 {
  Hashtable       url_to_data = new Hashtable();;
  private static Hashtable directory = new Hashtable();
  private static boolean  initialized = false;
  private static CastaSession currentsession = null;
  public static void initialize()
  {
    if(initialized == false)
    {
      // Should init here creation of your services
      castaUrlManager urlManager = new castaUrlManager();
      directory.put("castaUrlManager", urlManager);
      initialized = true;
    }
  }

  /**
   * The flag is cleared before the manager's cleanup, so the next get or put runs initialize again
   * and replaces the old manager with a new castaUrlManager under the same key.
   */
  public static void cleanup()
  {
    initialized = false;
    castaUrlManager urlManager = (castaUrlManager) directory.get("castaUrlManager");
    if(urlManager!=null)
    {
      urlManager.cleanup();
    }
  }

  public static Object get(String name)
  {
    initialize();
    return directory.get(name);
  }

  public static void put(String name, Object resource)
  {
    initialize();
    directory.put(name, resource);
  }

  public static CastaSession getCurrentSession()
  {
    if(currentsession==null)
    {
      currentsession = new CastaSession();
    }
    return currentsession;
  }

 }
