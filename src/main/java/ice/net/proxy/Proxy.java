/*
 * Describes a proxy server: a host and port held by the superclass, plus a protocol name, a
 * tunneling flag and optional authentication. Every constructor funnels into the four-argument
 * one. Where a value is left out, it fills in protocol "http", port 80 and no tunneling. The
 * constructors that take the protocol last only reorder their arguments. The protocol is checked,
 * then trimmed and lowercased, so " HTTP " is stored as "http".
 */
package ice.net.proxy;

import ice.net.Authentication;
import ice.net.Indirect;

import java.io.Serializable;

public class Proxy extends Indirect implements Serializable {
    private static final int DEFAULT_PORT = 80;
    private static final String DEFAULT_PROTOCOL = "http";
    private static final boolean DEFAULT_TUNNELING = false;

    private Authentication authentication;
    private String protocol;
    private boolean tunneling;

    public Proxy(String host) throws IllegalArgumentException {
        this(DEFAULT_PROTOCOL, host, DEFAULT_PORT, DEFAULT_TUNNELING);
    }

    public Proxy(String host, int port) throws IllegalArgumentException {
        this(DEFAULT_PROTOCOL, host, port, DEFAULT_TUNNELING);
    }

    public Proxy(String protocol, String host, int port) throws IllegalArgumentException {
        this(protocol, host, port, DEFAULT_TUNNELING);
    }

    /**
     * The superclass call must come first, so the protocol is checked only after host and port
     * have been passed up. Without checkProtocol, a null protocol would fail in trim() with a
     * NullPointerException instead of an IllegalArgumentException.
     */
    public Proxy(String protocol, String host, int port, boolean tunneling) throws IllegalArgumentException {
        super(host, port);
        checkProtocol(protocol);
        this.protocol = protocol.trim().toLowerCase();
        this.tunneling = tunneling;
    }

    public Proxy(String host, int port, String protocol) {
        this(protocol, host, port);
    }

    public Proxy(String host, int port, String protocol, boolean tunneling) {
        this(protocol, host, port, tunneling);
    }

    /**
     * Two proxies are equal when the superclass fields, the protocol and the tunneling flag match,
     * and their authentications are both null or equal. Authentication can be set after
     * construction, so whether two proxies are equal can change over their lifetime.
     */
    public boolean equals(Object o) {
        if(!(o instanceof Proxy)) {
            return false;
        } else {
            return super.equals(o) &&
                   protocol.equals(((Proxy) o).getProtocol()) &&
                   tunneling == ((Proxy) o).isTunneling() &&
                   (authentication != null
                        ? authentication.equals(((Proxy) o).getAuthentication())
                        : ((Proxy) o).getAuthentication() == null) ;
        }
    }

    public final Authentication getAuthentication() {
        return authentication;
    }

    public final String getProtocol() {
        return protocol;
    }

    /**
     * Same as getAuthentication.
     */
    public Authentication getProxyAuthentication() {
        return getAuthentication() ;
    }

    public final boolean isTunneling() {
        return tunneling;
    }

    public final void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Same as setAuthentication.
     */
    public void setProxyAuthentication(Authentication authentication) {
        setAuthentication(authentication) ;
    }

    public String toString() {
        return new StringBuffer("Proxy [host: ").append(getHost())
               .append(", ").append("port: ").append(getPort()).append("]")
               .toString();
    }

    /**
     * A protocol of only whitespace counts as empty, so "  " is rejected just as "" is.
     */
    protected final void checkProtocol(String protocol) throws IllegalArgumentException {
        if(protocol == null) {
            throw new IllegalArgumentException("protocol is null");
        }

        if(protocol.trim().length() == 0) {
            throw new IllegalArgumentException("protocol is empty");
        }
    }
}
