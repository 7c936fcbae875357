/*
 * Carries an Authentication and an event type code to listeners; the manager fires it with
 * UNKNOWN_INCOMING when it creates a credential for a realm it had not stored.
 */
package ice.net;

import java.util.EventObject;

public class AuthenticationEvent extends EventObject {
  public static final int UNKNOWN_INCOMING = 1;
  private int eventType;
  private Authentication authentication;

  public AuthenticationEvent(int type, Authentication auth, Object source) {
    super(source);
    eventType = type;
    authentication = auth;
  }

  public int getType() {
    return eventType;
  }

  public Authentication getAuthentication() {
    return authentication;
  }
}
