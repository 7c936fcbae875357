/*
 * Parses a '|'-separated string of key=value fields into a Hashtable and reads its QueryDrvDef
 * field as the driver name. Tokens without '=' are ignored.
 */
package com.lanvebex.catweb.accessmodel.resourcemanager;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class PortalAccessServices {

  /**
   * @param uuid_encrypted
   * @return the QueryDrvDef value of the UUID
   */
  public static String getDriver(String uuid_encrypted) {
    Hashtable ht = decodeUUID(uuid_encrypted);

    // Null when the string has no QueryDrvDef field.
    return (String) ht.get("QueryDrvDef");
  }

  /**
   * Returns a Hashtable of the key=value pairs separated by '|'
   * 
   * @param uuid_encrypted
   */
  public static Hashtable decodeUUID(String uuid_encrypted) {
    // StringTokenizer skips empty tokens, so "a=1||b=2" yields just two fields.
    StringTokenizer st = new StringTokenizer(uuid_encrypted, "|");
    String cour = null;
    String key = null;
    String value = null;
    int idx;
    Hashtable uuid = new Hashtable(3);

    while (st.hasMoreTokens()) {
      cour = st.nextToken();
      // Splits at the first '=', so "k=a=b" gives key k and value "a=b". "x" is skipped, "k="
      // stores an empty string, and a repeated key keeps its last value.
      idx = cour.indexOf("=");

      if (idx != -1) {
        key = cour.substring(0, idx);
        value = null;
        if (cour.length() >= (idx + 1)) {
          value = cour.substring(idx + 1);
        }

        if (value != null) {
          uuid.put(key, value);
        }
      }
    }

    return uuid;
  }
}
