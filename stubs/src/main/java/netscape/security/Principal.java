/*
 * Stand-in for netscape.security.Principal of the Netscape browser's Java sandbox: who a class
 * comes from, here always a codebase (the URL its classes were loaded from).
 */
package netscape.security;

import java.net.URL;

public final class Principal {

    private final URL codebase;

    public Principal(URL codebase) {
        this.codebase = codebase;
    }

    public boolean isCodebase() {
        return codebase != null;
    }
}
