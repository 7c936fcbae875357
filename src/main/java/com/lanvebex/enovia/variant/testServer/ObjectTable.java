package com.lanvebex.enovia.variant.testServer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Table holding server objects. Uses object identifiers as keys.
 */
public class ObjectTable {

  /**
   * The hashtable.
   */
  protected static Hashtable table;

  /**
   * Hashtable object count.
   */
  protected static int objectCount = 0;
  
  static {
      table = new Hashtable();
      objectCount = 0;
  }

  /**
   * Add the given object to the hashtable.
   * @param obj the object
   * @return byte[] the UUID of the object
   */
  public static byte[] addObject(Object obj) {
      // The key is the object's toString followed by the counter. Example: id "R1" with count 7
      // gives "R17". This is called from the ServerObject constructor, so toString still returns
      // null there and the key is the string "null" plus the counter.
      String uuid = obj.toString() + Integer.toString(objectCount);
      objectCount++;
      table.put(uuid, obj);
      // Encoded with the platform default charset; getObject and removeObject decode it the same
      // way, so lookups work.
      return uuid.getBytes();
  }

  /**
   * Retrieve the server object associated with the specified UUID.
   * @param uuid byte[] the UUID
   * @return Object the server object
   */
  public static Object getObject(byte[] uuid) {
      String id = new String(uuid);
      return table.get(id);
  }
  
  /**
   * Purge an object retrieve in the hashtable.
   * @param uuid byte[] the UUID
   * @return Object the removed server object
   */
  public static Object removeObject(byte[] uuid) {
      String id = new String(uuid);
      return table.remove(id);
  }

  /**
   * Return the current object count, then advance the count by one.
   * @return int the object count before the increment
   */
  public static int getObjectCount() {
      return objectCount++;
  }

  /**
   * Return the server objects held in the table.
   * @return Enumeration the objects
   */
  public static Enumeration elements() {
      return table.elements();
  }
}
