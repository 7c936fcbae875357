package IE.Gallerel.OrbixWeb.Activator;

/**
 * Keys are usually built by getLaunchKey, so that a lookup needs the server name, marker and code
 * together.
 */
public class LaunchTable extends HashTable {
    public LaunchRecord get(java.lang.String serverName) {
	return (LaunchRecord)super.get(serverName);
    }

    /*************************************************************************
     *****************************   GETLAUNCHKEY    *************************
     *************************************************************************/
    // Description:
    //   We need to satisfy lookups in the launch table using
    //   serverName, marker, and code.
    //   To accomplish this we will form a key consisting of all three
    //   parts. When key lookups are required we construct the key
    //   within this method and always use the key for the lookup.
    //
    // Returns:
    //   key
    public static String getLaunchKey(String serverName,
                                      String marker,
                                      String code)
        { String key = "";
          // A null part becomes empty, and both separators are always written. For example,
          // ("srv", null, "x") gives "srv||||||x".
          String sep = "|||";

          if (serverName != null)
              key += serverName;
          key += sep;

          if (marker != null)
              key += marker;
          key += sep;

          if (code != null)
              key += code;

          return key; } }
