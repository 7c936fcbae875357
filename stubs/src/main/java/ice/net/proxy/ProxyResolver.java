/*
 * Stand-in for ice.net.proxy.ProxyResolver of the ICE browser library: chooses the connection
 * route (direct, or a proxy) for a URL (ProxyManager is the library's resolver).
 */
package ice.net.proxy;

import ice.net.ConnectionRoute;
import ice.net.pac.ConnectionRouteNotFoundException;

import java.net.URL;

public interface ProxyResolver {

    ConnectionRoute findProxyForUrl(URL url) throws ConnectionRouteNotFoundException;
}
