package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

/**
 * The ConnectionManagerSettings class represents the settable members of
 * the ConnectionManager, as well as static methods for getting and setting
 * the defaults of these settings.  If a ConnectionManager
 * is created without explicitly setting the ConnectionManagerSettings, it
 * uses the default settings.
 *
 * <p>For information on the meaning of each setting, see the ConnectionManager
 * setting accessors.
 *
 * <p>A ConnectionManagerSettings objects use default values for its settable
 * members separate from the default values used by the ConnectionManager.
 *
 * <p>The following system properties, if found, are used as the defaults
 * of this class:<br>
 * - ice.net.maxPersistentConnections<br>
 * - ice.net.nagleEnabled<br>
 * - ice.net.persistentConnectionsEnabled<br>
 * - ice.net.persistentConnectionTimeout<br>
 * - ice.net.readBufferSize<br>
 * - ice.net.soTimeout
 *
 * <p>ConnectionManagerSettings objects are not thread-safe.  Code using them
 * should take care to properly synchronize access to the object.
 */
public class ConnectionManagerSettings implements Serializable, Settings {

  /**
   * The default maximum number of persistent connections per host.
   * <i>Value:</i> 4
   */
  private static final int MAX_PERSISTENT_CONNECTIONS_DEFAULT = 4;

  /**
   * The system property key for gettting or setting the maximum number of
   * persistent connections per host.
   * <i>Value:</i> ice.net.maxPersistentConnections
   */
  private static final String MAX_PERSISTENT_CONNECTIONS_KEY
                            = "ice.net.maxPersistentConnections";

  /**
   * The default state of whether or not the Nagle algorithm is enabled.
   * <i>Value:</i> true
   */
  private static final boolean NAGLE_ENABLED_DEFAULT = true;

  /**
   * The system property key for gettting or setting whether or not the Nagle
   * algorithm is enabled.
   * <i>Value:</i> ice.net.nagleEnabled
   */
  private static final String NAGLE_ENABLED_KEY = "ice.net.nagleEnabled";

  /**
   * The default state of whether or not persistent connections are enabled.
   * <i>Value:</i> true.
   */
  private static final boolean PERSISTENT_CONNECTIONS_ENABLED_DEFAULT = true;

  /**
   * The system property key for gettting or setting the state of whether or
   * not persistent connections are enabled.
   * <i>Value:</i> ice.net.persistentConnectionsEnabled
   */
  private static final String PERSISTENT_CONNECTIONS_ENABLED_KEY
                            = "ice.net.persistentConnectionsEnabled";

  /**
   * The default timeout for persistent connections, in seconds.
   * <i>Value:</i> 15
   */
  private static final int PERSISTENT_CONNECTION_TIMEOUT_DEFAULT = 15;

  /**
   * The system property key for gettting or setting the persistent connection
   * timeout.
   * <i>Value:</i> ice.net.persistentConnectionTimeout
   */
  private static final String PERSISTENT_CONNECTION_TIMEOUT_KEY
                            = "ice.net.persistentConnectionTimeout";

  /**
   * The default read buffer size.
   * <i>value:</i> 4096
   */
  private static final int READ_BUFFER_SIZE_DEFAULT = 4096;

  /**
   * The system property key for getting or setting the read buffer size.
   * <i>value:</i> ice.net.readBufferSize
   */
  private static final String READ_BUFFER_SIZE_KEY = "ice.net.readBufferSize";

  /**
   * The default SO_TIMEOUT for a socket, in milliseconds.
   * <i>Value:</i> 0
   */
  private static final int SO_TIMEOUT_DEFAULT = 0;

  /**
   * The system property key for gettting or setting the SO_TIMEOUT for
   * a socket.
   * <i>Value:</i> ice.net.soTimeout
   */
  private static final String SO_TIMEOUT_KEY = "ice.net.soTimeout";

  /**
   * Handles synchronization for access to whether settings are in use by
   * ConnectionManager instances.
   */
  Object instancesLock = new Object[0];

  /**
   * The number of ConnectionManager instances which are using these settings.
   */
  int instancesInUse = 0;

  /**
   * <code>true</code> if persistent connections are enabled, <code>false</code>
   * if they are disabled.
   */
  private boolean persistentConnectionsEnabled;

  /**
   * The number of persistent connections allowed per host.
   */
  private int maxPersistentConnections;

  /**
   * <code>true</code> if the Nagle algorithm is enabled, <code>false</code> if
   * it is disabled.
   */
  private boolean nagleEnabled;

  /**
   * The length of time to leave persistent connections open when not in use,
   * in seconds.
   */
  private int persistentConnectionTimeout;

  /**
   * The size of the read buffer for message bodies.
   */
  private int readBufferSize;

  /**
   * The SO_TIMEOUT for a socket, in milliseconds.
   */
  private int soTimeout;

  /**
   * Creates settings for use with a ConnectionManager, initialized to the
   * default values.
   */
  public ConnectionManagerSettings() {
    // Defaults are read from the system properties when the object is built, so changing a default
    // later affects only objects created or reset afterwards.
    initialize();
  }

  /**
   * Returns the default setting for whether persistent connections are enabled.
   *
   * @return <code>true</code> if persistent connections are enabled, <code>
   *  false</code> if they are disabled.
   */
  public static boolean areDefaultPersistentConnectionsEnabled() {
    // The property is re-read on every call, so a value written by
    // setDefaultPersistentConnectionsEnabled shows up here at once.
    // PERSISTENT_CONNECTIONS_ENABLED_DEFAULT is used when the property is absent.
    return Defs.sysPropertyBoolean(PERSISTENT_CONNECTIONS_ENABLED_KEY,
                                   PERSISTENT_CONNECTIONS_ENABLED_DEFAULT);
  }

  /**
   * Returns whether persistent connections are enabled for connections using
   * this ConnectionManager.
   *
   * @return <code>true</code> if persistent connections are enabled, <code>
   *  false</code> if they are disabled.
   */
  public boolean arePersistentConnectionsEnabled() {
    return persistentConnectionsEnabled;
  }

  /**
   * Compares the six settable members only. instancesLock and instancesInUse are left out, so two
   * objects holding the same values are equal whether or not a ConnectionManager is using either.
   */
  public boolean equals(Object object) {
    return object instanceof ConnectionManagerSettings
         && ((ConnectionManagerSettings) object).maxPersistentConnections
            == maxPersistentConnections
         && ((ConnectionManagerSettings) object).nagleEnabled
            == nagleEnabled
         && ((ConnectionManagerSettings) object).persistentConnectionsEnabled
            == persistentConnectionsEnabled
         && ((ConnectionManagerSettings) object).
            persistentConnectionTimeout == persistentConnectionTimeout
         && ((ConnectionManagerSettings) object).readBufferSize
            == readBufferSize
         && ((ConnectionManagerSettings) object).soTimeout == soTimeout;
  }

  /**
   * Returns a hash code built from the same six members that equals compares.
   */
  public int hashCode() {
    int result = maxPersistentConnections;
    result = 31 * result + (nagleEnabled ? 1 : 0);
    result = 31 * result + (persistentConnectionsEnabled ? 1 : 0);
    result = 31 * result + persistentConnectionTimeout;
    result = 31 * result + readBufferSize;
    result = 31 * result + soTimeout;
    return result;
  }

  /**
   * Returns the default maximum number of persistent connections per host.
   * The value set in the system properties is used if there is one.  If no
   * such value is set, the default of <code>MAX_PERSISTENT_CONNECTIONS_DEFAULT
   * </code> is used.
   *
   * @return the maximum number of persistent connections per host
   */
  public static int getDefaultMaxPersistentConnections() {
    // Not cached: each call consults the system property that setDefaultMaxPersistentConnections
    // writes.
    return Defs.sysPropertyInt(MAX_PERSISTENT_CONNECTIONS_KEY,
                               MAX_PERSISTENT_CONNECTIONS_DEFAULT);
  }

  /**
   * Returns the default persistent connection timeout, in seconds.  The
   * value set in the system properties is used if there is one.  If no
   * such value is set, the default of <code>
   * PERSISTENT_CONNECTION_TIMEOUT_DEFAULT</code> is used.
   *
   * @return the persistent connection timeout
   */
  public static int getDefaultPersistentConnectionTimeout() {
    // Seconds, whereas the SO_TIMEOUT values are milliseconds.
    return Defs.sysPropertyInt(PERSISTENT_CONNECTION_TIMEOUT_KEY,
                               PERSISTENT_CONNECTION_TIMEOUT_DEFAULT);
  }

  /**
   * Returns the default size of the read buffer for message bodies.
   *
   * @return the read buffer size
   */
  public static int getDefaultReadBufferSize() {
    // Only setDefaultReadBufferSize checks the value. A number placed in the system property by
    // other means is returned as it stands.
    return Defs.sysPropertyInt(READ_BUFFER_SIZE_KEY,
                               READ_BUFFER_SIZE_DEFAULT);
  }

  /**
   * Returns the default SO_TIMEOUT value for socket connections.  The
   * value set in the system properties is used if there is one.  If no
   * such value is set, the default of <code>SO_TIMEOUT_DEFAULT</code> is used.
   *
   * @return the SO_TIMEOUT for a socket
   */
  public static int getDefaultSoTimeout() {
    // Milliseconds. The default of 0 is passed on as the socket SO_TIMEOUT, which for
    // java.net.Socket means reads wait with no limit.
    return Defs.sysPropertyInt(SO_TIMEOUT_KEY, SO_TIMEOUT_DEFAULT);
  }

  /**
   * Returns the maximum number of persistent connections per host.
   *
   * @return the maximum number of persistent connections per host
   */
  public int getMaxPersistentConnections() {
    return maxPersistentConnections;
  }

  /**
   * Returns the persistent connection timeout, in seconds.
   *
   * @return the persistent connection timeout
   */
  public int getPersistentConnectionTimeout() {
    return persistentConnectionTimeout;
  }

  /**
   * The size of the read buffer for message bodies.
   *
   * @return the read buffer size
   */
  public int getReadBufferSize() {
    return readBufferSize;
  }

  /**
   * Returns the SO_TIMEOUT for a socket.
   *
   * @return the SO_TIMEOUT for a socket
   */
  public int getSoTimeout() {
    return soTimeout;
  }

  /**
   * Returns the default setting for whether the Nagle algorithm is
   * enabled on socket connections.
   *
   * @return <code>true</code> if the Nagle algorithm is enabled, <code>
   *  false</code> if it is disabled
   */
  public static boolean isDefaultNagleEnabled() {
    // Property lookup falls back to NAGLE_ENABLED_DEFAULT, which is true.
    return Defs.sysPropertyBoolean(NAGLE_ENABLED_KEY, NAGLE_ENABLED_DEFAULT);
  }

  /**
   * Returns whether the Nagle algorithm is enabled on socket connections.
   *
   * @return <code>true</code> if the Nagle algorithm is enabled, <code>
   *  false</code> if it is disabled
   */
  public boolean isNagleEnabled() {
    return nagleEnabled;
  }

  /**
   * Resets the values of all of the settable members of this class to the
   * defaults as defined by the system properties of the JVM.
   */
  public void resetToDefault() {
    // Discards every value set through the instance setters and takes the current JVM-wide
    // defaults instead.
    initialize();
  }

  /**
   * Sets the default maximum number of persistent connections per host.
   *
   * @param maxPersistentConnections the maximum number of persistent
   *  connections per host
   *
   * @throws IllegalArgumentException if <code>maxPersistentConnections</code>
   *  is less than <code>MIN_PERSISTENT_CONNECTIONS</code> or greater than
   *  <code>MAX_PERSISTENT_CONNECTIONS</code>.
   */
  public static void setDefaultMaxPersistentConnections(
                                       int maxPersistentConnections)
    throws IllegalArgumentException {
    // The check runs before the property is written. If it throws IllegalArgumentException, the
    // stored default keeps its old value.
    ConnectionManager.checkMaxPersistentConnections(maxPersistentConnections);
    Defs.setSystemProperty(MAX_PERSISTENT_CONNECTIONS_KEY,
                           Integer.toString(maxPersistentConnections));
  }

  /**
   * Sets the default for whether the Nagle algorithm is enabled on socket
   * connections.
   *
   * @param nagleEnabled <code>true</code> if Nagle is enabled, <code>
   *  false</code> if it is disabled
   */
  public static void setDefaultNagleEnabled(boolean nagleEnabled) {
    // Defaults live only in JVM system properties, so this affects every settings object created
    // or reset afterwards, not just this class's callers. The value is stored as the text "true"
    // or "false".
    Defs.setSystemProperty(NAGLE_ENABLED_KEY,
                           (new Boolean(nagleEnabled)).toString());
  }

  /**
   * Sets the default for whether persistent connections are enabled.
   *
   * @param persistentConnectionsEnabled <code>true</code> if persistent
   *  connections are enabled, <code>false</code> if they are disabled.
   */
  public static void setDefaultPersistentConnectionsEnabled(
                                     boolean persistentConnectionsEnabled) {
    // Written as "true" or "false" text, like the Nagle default. It is JVM-wide and seen by every
    // later initialize().
    Defs.setSystemProperty(PERSISTENT_CONNECTIONS_ENABLED_KEY,
                           (new Boolean(persistentConnectionsEnabled))
                                                             .toString());
  }

  /**
   * Sets the default persistent connection timeout.
   *
   * @param persistentConnectionTimeout the persistent connection timeout,
   *  in seconds
   *
   * @throws IllegalArgumentException if <code>persistentConnectionTimeout
   *  </code> is less than <code>MIN_PERSISTENT_CONNECTION_TIMEOUT</code>
   */
  public static void setDefaultPersistentConnectionTimeout(
                                       int persistentConnectionTimeout)
    throws IllegalArgumentException {
    // The range is checked first, so a rejected timeout leaves the previous default in place.
    ConnectionManager.checkPersistentConnectionTimeout(
                                            persistentConnectionTimeout);
    Defs.setSystemProperty(PERSISTENT_CONNECTION_TIMEOUT_KEY,
                           Integer.toString(persistentConnectionTimeout));
  }

  /**
   * Sets the default size of the read buffer.
   *
   * @param readBufferSize the read buffer size
   *
   * @throws IllegalArgumentException if <code>readBufferSize</code> is less
   *  than <code>MIN_READ_BUFFER_SIZE</code>
   */
  public static void setDefaultReadBufferSize(int readBufferSize)
    throws IllegalArgumentException {
    // A rejected size throws before the property changes, so the stored default always passed this
    // check.
    ConnectionManager.checkReadBufferSize(readBufferSize);
    Defs.setSystemProperty(READ_BUFFER_SIZE_KEY,
                           Integer.toString(readBufferSize));
  }

  /**
   * Sets the default SO_TIMEOUT for socket connections.
   *
   * @param soTimeout the SO_TIMEOUT for a socket connection, in milliseconds
   *
   * @throws IllegalArgumentException if <code>soTimeout</code> is less than
   *  <code>MIN_SO_TIMEOUT</code> or greater than <code>MAX_SO_TIMEOUT</code>
   */
  public static void setDefaultSoTimeout(int soTimeout)
    throws IllegalArgumentException {
    // Validate, then store. A value outside the allowed range never becomes the default through
    // this method.
    ConnectionManager.checkSoTimeout(soTimeout);
    Defs.setSystemProperty(SO_TIMEOUT_KEY,
                           Integer.toString(soTimeout));
  }

  /**
   * Sets the maximum number of persistent connections allowed per host.
   *
   * @param maxPersistentConnections the maximum number of persistent
   *  connections per host
   *
   * @throws IllegalArgumentException if <code>maxPersistentConnections</code>
   *  is less than <code>MIN_PERSISTENT_CONNECTIONS</code> or greater than
   *  <code>MAX_PERSISTENT_CONNECTIONS</code>.
   */
  public void setMaxPersistentConnections(int maxPersistentConnections)
    throws IllegalArgumentException {
    // Checked before assignment, so the field is unchanged when IllegalArgumentException is
    // thrown.
    ConnectionManager.checkMaxPersistentConnections(maxPersistentConnections);
    this.maxPersistentConnections = maxPersistentConnections;
  }

  /**
   * Sets whether the Nagle algorithm is enabled on socket connections.
   *
   * @param nagleEnabled <code>true</code> if Nagle is enabled, <code>
   *  false</code> if it is disabled
   */
  public void setNagleEnabled(boolean nagleEnabled) {
    this.nagleEnabled = nagleEnabled;
  }

  /**
   * Sets whether persistent connections are enabled.
   *
   * @param persistentConnectionsEnabled <code>true</code> if persistent
   *  connections are enabled, <code>false</code> if they are disabled.
   */
  public void setPersistentConnectionsEnabled(
                       boolean persistentConnectionsEnabled) {
    this.persistentConnectionsEnabled = persistentConnectionsEnabled;
  }

  /**
   * Sets the persistent connection timeout.
   *
   * @param persistentConnectionTimeout the persistent connection timeout,
   *  in seconds
   *
   * @throws IllegalArgumentException if <code>persistentConnectionTimeout
   *  </code> is less than <code>MIN_PERSISTENT_CONNECTION_TIMEOUT</code>
   */
  public void setPersistentConnectionTimeout(
                                       int persistentConnectionTimeout)
    throws IllegalArgumentException {
    // Same order as the other setters: validate, then assign, so a failed call leaves the old
    // timeout.
    ConnectionManager.checkPersistentConnectionTimeout(
                                            persistentConnectionTimeout);
    this.persistentConnectionTimeout = persistentConnectionTimeout;
  }

  /**
   * Sets the size of the read buffer.
   *
   * @param readBufferSize the read buffer size
   *
   * @throws IllegalArgumentException if <code>readBufferSize</code> is less
   *  than <code>MIN_READ_BUFFER_SIZE</code>
   */
  public void setReadBufferSize(int readBufferSize)
      throws IllegalArgumentException {
    // The field changes only after checkReadBufferSize accepts the size.
    ConnectionManager.checkReadBufferSize(readBufferSize);
    this.readBufferSize = readBufferSize;
  }

  /**
   * Sets the SO_TIMEOUT for socket connections.
   *
   * @param soTimeout the SO_TIMEOUT for a socket connection, in milliseconds
   *
   * @throws IllegalArgumentException if <code>soTimeout</code> is less than
   *  <code>MIN_SO_TIMEOUT</code> or greater than <code>MAX_SO_TIMEOUT</code>
   */
  public void setSoTimeout(int soTimeout) throws IllegalArgumentException {
    // A rejected value leaves soTimeout as it was.
    ConnectionManager.checkSoTimeout(soTimeout);
    this.soTimeout = soTimeout;
  }

  /**
   * Returns string representation of this object.
   *
   * @return string representation of this object
   */
  public String toString() {
    // Lists the same six members that equals compares, in the same order.
    return new StringBuffer().append("ConnectionManagerSettings [")
         .append("maxPersistentConnections: ")
         .append(maxPersistentConnections).append(", ")
         .append("nagleEnabled: ").append(nagleEnabled).append(", ")
         .append("persistentConnectionsEnabled: ")
         .append(persistentConnectionsEnabled).append(", ")
         .append("persistentConnectionTimeout: ")
         .append(persistentConnectionTimeout).append(", ")
         .append("readBufferSize: ").append(readBufferSize).append(", ")
         .append("soTimeout: ").append(soTimeout).append("]")
         .toString();

  } //end toString()

  /**
   * Initializes the settable fields to their default values.
   */
  private void initialize() {
    // Shared by the constructor and resetToDefault, so both yield the same state. Each field takes
    // its default independently, so the order of these assignments does not matter.
    maxPersistentConnections = getDefaultMaxPersistentConnections();
    nagleEnabled = isDefaultNagleEnabled();
    persistentConnectionsEnabled = areDefaultPersistentConnectionsEnabled();
    persistentConnectionTimeout = getDefaultPersistentConnectionTimeout();
    readBufferSize = getDefaultReadBufferSize();
    soTimeout = getDefaultSoTimeout();

  } //end initialize

} //end class ConnectionManagerSettings
