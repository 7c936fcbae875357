/*
 * Holds one ORB's rules on which secure and insecure connections may be accepted and made, and for
 * which interface and server names. A policy comes in as comma-separated option names, which
 * setInvocationPolicy(String) folds into a bit mask, or as the mask itself;
 * setInvocationPolicy(int) turns the mask into boolean flags. Four name lists serve the specified
 * modes, and the isAllowed methods combine a general flag with a specified flag and a list lookup.
 * A new policy starts as insecure accept and connect with empty lists, and toString reports the
 * flags back as option names.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import java.util.StringTokenizer;
import java.util.Vector;

public class SecurityPolicy
{
    /**
     * ORB whose configuration supplies getAuthenticateClients.
     */
    protected ORB orb;
    protected int entityType;
    /**
     * These flags are set only by setInvocationPolicy(int), which clears all seven before applying
     * the mask bits.
     */
    protected boolean canSecureAccept;
    protected boolean canInsecureAccept;
    protected boolean canSecureConnect;
    protected boolean canSecureConnectForSpecified;
    protected boolean canInsecureConnect;
    protected boolean canInsecureConnectForSpecified;
    protected boolean trySecureConnectFirst;
    /**
     * Name lists used by the specified modes; each holds a name at most once because the allow
     * methods check before adding.
     */
    protected Vector allowedInsecureInterfaces;
    protected Vector allowedSecureInterfaces;
    protected Vector allowedInsecureServers;
    protected Vector allowedSecureServers;
    
    public SecurityPolicy(ORB orb) {
        this.orb = orb;
        // The reset also creates the four vectors, which start null, so it must run before any
        // list method is used.
        resetSecurityPolicy();
    }
    
    public synchronized void resetSecurityPolicy() {
        // Default mask is 2|8 = 10: insecure accept and insecure connect, nothing secure.
        setInvocationPolicy("IT_INSECURE_ACCEPT," +
                            "IT_INSECURE_CONNECT");
        
        allowedInsecureInterfaces = new Vector();
        allowedSecureInterfaces = new Vector();
        allowedInsecureServers = new Vector();
        allowedSecureServers = new Vector();
    }
    
    public synchronized void resetSpecifiedServers() {
        allowedInsecureServers = new Vector();
        allowedSecureServers = new Vector();
    }
    
    public synchronized void resetSpecifiedInterfaces() {
        allowedInsecureInterfaces = new Vector();
        allowedSecureInterfaces = new Vector();
    }
    
    public synchronized boolean setInvocationPolicy(String s) {
        int i = 0;
        try {
            // Tokens are trimmed, so "IT_SECURE_ACCEPT, IT_SECURE_CONNECT" gives 1|16 = 17; an
            // empty string yields 0, which clears every flag.
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) {
                String tok = st.nextToken().trim();
                i |= invocationPolicyOptionToInt(tok);
            }
        } catch(Exception ex) {
            // An unknown option, or a null string, ends here before the mask is applied, leaving
            // the previous flags unchanged.
            return false;
        }
        setInvocationPolicy(i);
        return true;
    }
    
    public synchronized boolean setInvocationPolicy(int i) {
        // Bits outside 1, 2, 4, 8, 16 and 32 are ignored, and the result is always true.
        this.canInsecureConnectForSpecified = false;
        this.canSecureAccept = false;
        this.canSecureConnectForSpecified = false;
        this.canSecureConnect = false;
        this.canInsecureConnect = false;
        this.canInsecureAccept = false;
        this.trySecureConnectFirst = false;
        boolean canConnect = false;
        boolean canAccept = false;
        
        // IT_SECURE_ACCEPT
        if ((i & 1) != 0) {
            this.canSecureAccept = true;
            canAccept = true;
        }
        // IT_INSECURE_ACCEPT
        if ((i & 2) != 0) {
            this.canInsecureAccept = true;
            canAccept = true;
        }
        // IT_SPECIFIED_INSECURE_CONNECT
        if ((i & 4) != 0) {
            // Specified insecure connect still permits secure connections to anyone and insecure
            // ones only to listed names; mask 4 yields canSecureConnect,
            // canInsecureConnectForSpecified and trySecureConnectFirst.
            this.canInsecureConnectForSpecified = true;
            this.canSecureConnect = true;
            this.trySecureConnectFirst = true;
            canConnect = true;
            canAccept = true;
        }
        // IT_SECURE_CONNECT
        if ((i & 16) != 0) {
            this.canSecureConnect = true;
            // Bits 4, 16 and 32 each set trySecureConnectFirst; bits 1, 2 and 8 never do.
            this.trySecureConnectFirst = true;
            canConnect = true;
        }
        // IT_INSECURE_CONNECT
        if ((i & 8) != 0) {
            this.canInsecureConnect = true;
            canConnect = true;
        }
        // IT_SPECIFIED_SECURE_CONNECT
        if ((i & 32) != 0) {
            // The mirror case: insecure connections to anyone, secure ones only to names in the
            // allowed secure lists.
            this.canSecureConnectForSpecified = true;
            this.canInsecureConnect = true;
            this.trySecureConnectFirst = true;
            canConnect = true;
            canAccept = true;
        }

        return true;
    }
    
    public synchronized void allowInsecureInterface(String name) {
        // Adding an already listed name does nothing; blocking an unlisted one likewise returns
        // early.
        if (getAllowedInsecureInterface(name) != null)
            return;
        allowedInsecureInterfaces.addElement(name);
    }
    
    public synchronized void blockInsecureInterface(String name) {
        String allowed = getAllowedInsecureInterface(name);
        if (allowed == null)
            return;
        allowedInsecureInterfaces.removeElement(allowed);
    }
    
    public synchronized String getAllowedInsecureInterface(String name) {
        int size = allowedInsecureInterfaces.size();
        for (int i = 0; i < size; i++) {
            // Matching is exact and case-sensitive via equals; name must be non-null whenever the
            // list has entries, or name.equals throws NullPointerException.
            String tmp = (String)allowedInsecureInterfaces.elementAt(i);
            if (tmp != null && name.equals(tmp))
                return tmp;
        }
        return null;
    }
    
    public synchronized void allowSecureInterface(String name) {
        if (getAllowedSecureInterface(name) != null)
            return;
        allowedSecureInterfaces.addElement(name);
    }
    
    public synchronized void blockSecureInterface(String name) {
        String allowed = getAllowedSecureInterface(name);
        if (allowed == null)
            return;
        allowedSecureInterfaces.removeElement(allowed);
    }
    
    public synchronized String getAllowedSecureInterface(String name) {
        int size = allowedSecureInterfaces.size();
        for (int i = 0; i < size; i++) {
            String tmp = (String)allowedSecureInterfaces.elementAt(i);
            if (tmp != null && name.equals(tmp))
                return tmp;
        }
        return null;
    }
    
    public synchronized void allowInsecureServer(String name) {
        if (getAllowedInsecureServer(name) != null)
            return;
        allowedInsecureServers.addElement(name);
    }
    
    public synchronized void blockInsecureServer(String name) {
        String allowed = getAllowedInsecureServer(name);
        if (allowed == null)
            return;
        allowedInsecureServers.removeElement(allowed);
    }
    
    public synchronized String getAllowedInsecureServer(String name) {
        int size = allowedInsecureServers.size();
        for (int i = 0; i < size; i++) {
            String tmp = (String)allowedInsecureServers.elementAt(i);
            if (tmp != null && name.equals(tmp))
                return tmp;
        }
        return null;
    }
    
    public synchronized void allowSecureServer(String name) {
        if (getAllowedSecureServer(name) != null)
            return;
        allowedSecureServers.addElement(name);
    }
    
    public synchronized void blockSecureServer(String name) {
        String allowed = getAllowedSecureServer(name);
        if (allowed == null)
            return;
        allowedSecureServers.removeElement(allowed);
    }
    
    public synchronized String getAllowedSecureServer(String name) {
        int size = allowedSecureServers.size();
        for (int i = 0; i < size; i++) {
            String tmp = (String)allowedSecureServers.elementAt(i);
            if (tmp != null && name.equals(tmp))
                return tmp;
        }
        return null;
    }
    
    public synchronized boolean getCanSecureAccept() {
        return this.canSecureAccept;
    }
    
    public synchronized boolean getCanInsecureAccept() {
        return this.canInsecureAccept;
    }
    
    public synchronized boolean getCanSecureConnect() {
        return this.canSecureConnect;
    }
    
    public synchronized boolean getCanInsecureConnect() {
        return this.canInsecureConnect;
    }
    
    public synchronized boolean getCanInsecureConnectForSpecified() {
        return this.canInsecureConnectForSpecified;
    }
    
    public synchronized boolean getCanSecureConnectForSpecified() {
        return this.canSecureConnectForSpecified;
    }
    
    public synchronized boolean getTrySecureConnectFirst() {
        return this.trySecureConnectFirst;
    }
    
    public boolean isAllowedInsecureInterface(String name) {
        // A general flag admits every name; otherwise the specified flag plus a listed name is
        // needed. Under mask 32 any interface passes here, but isAllowedSecureInterface("A") holds
        // only after allowSecureInterface("A").
        return (this.canInsecureConnect ||
                (this.canInsecureConnectForSpecified &&
                 getAllowedInsecureInterface(name) != null)) ?
            true : false;
    }
    
    public boolean isAllowedSecureInterface(String name) {
        return (this.canSecureConnect ||
                (this.canSecureConnectForSpecified &&
                 getAllowedSecureInterface(name) != null)) ?
            true : false;
    }
    
    public boolean isAllowedInsecureServer(String name) {
        // Servers use their own lists with the same flags, so under a specified mode a name listed
        // only as an interface is not admitted here.
        return (this.canInsecureConnect ||
                (this.canInsecureConnectForSpecified &&
                 getAllowedInsecureServer(name) != null)) ?
            true : false;
    }
    
    public boolean isAllowedSecureServer(String name) {
        return (this.canSecureConnect ||
                (this.canSecureConnectForSpecified &&
                 getAllowedSecureServer(name) != null)) ?
            true : false;
    }
    
    public synchronized boolean getAuthenticateClients() {
        // Comes from the ORB configuration, not from this policy's flags, so resetSecurityPolicy
        // leaves it alone.
        return this.orb.config().get_SECURITY_AUTHENTICATE_CLIENTS();
    }
    
    public String toString() {
        return "[OrbixWeb Security Policy " +
            getPolicyAsString() + "]";
    }
    
    /**
     * Maps each option name to its bit; names are exact and case-sensitive, and any other token
     * throws IllegalArgumentException, which setInvocationPolicy(String) turns into false.
     */
    private final static int invocationPolicyOptionToInt
        (String s) {
            int i =0;
            
            if (s.equals("IT_SECURE_ACCEPT")) {
                i = 1;
            } else if (s.equals("IT_INSECURE_ACCEPT")) {
                i = 2;
            } else if (s.equals("IT_INSECURE_CONNECT")) {
                i = 8;
            } else if (s.equals("IT_SECURE_CONNECT")) {
                i = 16;
            } else if (s.equals("IT_SPECIFIED_INSECURE_CONNECT")) {
                i = 4;
            } else if (s.equals("IT_SPECIFIED_SECURE_CONNECT")) {
                i = 32;
            } else {
                throw new IllegalArgumentException();
            }
            
            return i;
        }
    
    private String getPolicyAsString() {
        String s = "";
        
        // Names come from the flags, not the mask, in a fixed order; mask 4 prints
        // "IT_SECURE_CONNECT,IT_SPECIFIED_INSECURE_CONNECT", and trySecureConnectFirst is never
        // shown.
        if (this.canSecureAccept)
            s = s + "IT_SECURE_ACCEPT,";
        if (this.canInsecureAccept)
            s = s + "IT_INSECURE_ACCEPT,";
        if (this.canSecureConnect)
            s = s + "IT_SECURE_CONNECT,";
        if (this.canInsecureConnect)
            s = s + "IT_INSECURE_CONNECT,";
        if (this.canInsecureConnectForSpecified)
            s = s + "IT_SPECIFIED_INSECURE_CONNECT,";
        if (this.canSecureConnectForSpecified)
            s = s + "IT_SPECIFIED_SECURE_CONNECT,";
        
        try {
            // Drops the trailing comma; with no flags set, substring(0, -1) throws and "(unknown)"
            // is returned.
            return s.substring(0, s.length() - 1);
        } catch (StringIndexOutOfBoundsException sex) {
            return "(unknown)";
        }
    }
}
