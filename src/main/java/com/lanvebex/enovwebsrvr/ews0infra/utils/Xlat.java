package com.lanvebex.enovwebsrvr.ews0infra.utils;

import java.util.Hashtable;

/**
 * Utility class used by XlatUtilities
 * to store the translations of one section of a properties file.
 */
class Xlat extends Hashtable {
  private String name;

  /** Constructor. */
  public Xlat(String name) {
    this.name = name;
  }

  public String toExternalValue(String key) {
    Object object = get(key);
    // A key with no translation comes back unchanged, so callers always get a non-null result for
    // a non-null key.
    if (object != null) return object.toString();
    // else
    return key;
  }
}
