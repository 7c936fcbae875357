/*
 * Stand-in for java.net.CATProxySocketImplFactory, the socket factory that the code expects inside
 * java.net and installs with Socket.setSocketImplFactory when a proxy server list (CATProxify) is set.
 * The original sent the listed servers through a relay gateway (CATProxyGateway), a host program
 * whose protocol is not known here: this stand-in gives every socket the JVM's own implementation,
 * so connections go out directly or through the JVM's proxy settings (socksProxyHost, ProxySelector).
 * Compiled and run with --patch-module java.base=... (java.net belongs to that module).
 */
package java.net;

public class CATProxySocketImplFactory implements SocketImplFactory {

    public CATProxySocketImplFactory() {
    }

    public SocketImpl createSocketImpl() {
        // the same implementation that Socket builds when no factory is installed
        return new SocksSocketImpl(SocketImpl.createPlatformSocketImpl(false));
    }
}
