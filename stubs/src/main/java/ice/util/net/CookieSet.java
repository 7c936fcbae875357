/*
 * Stand-in for ice.util.net.CookieSet of the ICE browser library: the mark of the connections
 * whose cookies the ICE cookie manager handles.
 */
package ice.util.net;

public interface CookieSet {
}
