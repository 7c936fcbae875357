/*
 * Stand-in for ice.net.HttpURLConnectionListener of the ICE browser library: told when a request
 * is prepared or sent and when a response arrives (ConnectionManager fires the events).
 */
package ice.net;

import java.util.EventListener;

public interface HttpURLConnectionListener extends EventListener {

    void onHttpURLConnectionEvent(HttpURLConnectionEvent event);
}
