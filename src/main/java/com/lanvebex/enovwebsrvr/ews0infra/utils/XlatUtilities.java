/*
 * Loads named translation sections from the ENOVWebXlats.properties resource on first lookup and
 * maps tokens to external values. getExternalValue asks getXlat for a section, and getXlat calls
 * loadXlats once while the static table is still null. Unknown section names get an empty, cached
 * Xlat, so their lookups return the token unchanged.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class XlatUtilities {
  /** Translation table */
  private static Hashtable table;

  public static String getExternalValue(String xlat, String token) {
    return getXlat(xlat).toExternalValue(token);
  }

  /**
   * Returns the translation table with the given name, creating an empty one if missing.
   **/
  private static Xlat getXlat(String name) {
    // loadXlats assigns table before reading, so a failed read leaves a partial table and loading
    // is never retried.
    if (table == null) loadXlats();
    // else
    Xlat xlat = (Xlat)table.get(name);
    if (xlat == null) {
      xlat = new Xlat(name);
      table.put(name, xlat);
    }
    return xlat;
  }

  private static void loadXlats() {
    try {
      table = new Hashtable();

      Class clazz = xlatUtilitiesClass;
      if (clazz == null) {
        clazz = loadClass("com.lanvebex.enovwebsrvr.ews0infra.utils.XlatUtilities");
        xlatUtilitiesClass = clazz;
      }
      ClassLoader loader = clazz.getClassLoader();
      InputStream in = loader.getResourceAsStream("ENOVWebXlats.properties");
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));

      Xlat xlat = null;
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();

        // always skip blank lines and comments
        if (line.length() == 0) continue; //=====================> CONTINUE LOOP
        else if (line.charAt(0) == '#') continue; //=============> CONTINUE LOOP
        else if (line.charAt(0) == '[') {
          // A header such as "[units]" opens section "units"; a header lacking ']' after position
          // 0 leaves xlat null, dropping entries until the next valid header.
          xlat = null;
          int endIndex = line.indexOf(']');
          if (endIndex > 0) {
            String name = line.substring(1, endIndex);
            xlat = new Xlat(name);
            table.put(name, xlat);
          }
          continue; //=================================> CONTINUE LOOP
        }

        if (xlat != null) {
          // "mm = millimetre" stores tag "mm" with value "millimetre"; lines without '=' or
          // starting with '=' are skipped.
          int len = line.indexOf('=');
          if (len > 0) {
            String tag = line.substring(0, len).trim();
            String value = line.substring(len+1).trim();
            xlat.put(tag, value);
          }
        }
      }
      reader.close();
    }
    catch (Exception e) {
      // Failures, including a missing resource, are reported to the default trace instead of
      // thrown.
      WSTraceMgr.printError(e);
    }
  }

  static Class loadClass(String className) {
     try {
        return Class.forName(className);
     }
     catch (ClassNotFoundException cnf) {
        throw new NoClassDefFoundError(cnf.getMessage());
     }
  }

  static Class xlatUtilitiesClass;
}
