/*
 * Stand-in for ice.net.AuthenticationListener of the ICE browser library: told when a server or
 * proxy asks for credentials (AuthenticationManager fires the events).
 */
package ice.net;

import java.util.EventListener;

public interface AuthenticationListener extends EventListener {

    void onAuthenticationEvent(AuthenticationEvent event);
}
