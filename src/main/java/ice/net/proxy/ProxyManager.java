/*
 * Decides which Proxy, if any, a connection to a host and protocol should use. It keeps four
 * tables, filled from system properties at construction, by setters, or by deserialization.
 * whatProxy first asks isNoProxy whether the host is excluded. If not, it tries per-domain
 * proxies, whose keys are the protocol glued to the domain with no separator, walking up parent
 * domains. It then falls back to a global proxy for the protocol. findProxy and findProxyForUrl
 * parse a URL and feed its host and protocol into that path.
 */
package ice.net.proxy;

import ice.debug.Debug;
import ice.net.ConnectionRoute;
import ice.util.Defs;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProxyManager implements ProxyResolver {
    /**
     * Set to true by readProperties whenever a proxy property is present, and only otherwise by
     * setProxyUse. When false, whatProxy returns null whatever the tables hold.
     */
    private boolean useProxies;
    /**
     * At most one proxy per protocol name, keyed by that name, such as "http" or "https".
     */
    private Hashtable globalProxies;
    /**
     * Keys are protocol plus domain, for example "http" + "foo.com" = "httpfoo.com".
     */
    private Hashtable proxyDomains;
    /**
     * Lowercased hosts stored as both key and value. An entry ending in "*" acts as a prefix
     * pattern in isNoProxy.
     */
    private Hashtable noProxyList;
    /**
     * Lowercased domains that came from "*." entries with that prefix removed. They match the
     * domain itself and any host below it.
     */
    private Hashtable noProxyDomainList;

    public ProxyManager() {
        globalProxies = new Hashtable();
        proxyDomains = new Hashtable();
        noProxyList = new Hashtable();
        noProxyDomainList = new Hashtable();

        // Runs after the tables exist because it writes into them.
        readProperties();
    }

    /**
     * Adds to the tables and never clears them, so a second call overwrites entries with the same
     * key and keeps the rest.
     */
    private void readProperties() {
        String httphost = Defs.sysProperty("http.proxyHost");
        if("".equals(httphost)) {
            httphost = null;
        }

        // The port defaults to 80 when the property is absent. The https proxy below uses the same
        // default.
        int httpport = Defs.sysPropertyInt("http.proxyPort", 80);
        if(httphost != null) {
            setGlobalProxy(new Proxy("http", httphost, httpport));
            setProxyUse(true);
            if(Defs.sysPropertyBoolean("ice.net.debug.proxy", false) ||
               Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                Debug.trace(new StringBuffer()
                            .append("http.proxyHost is ").append(httphost)
                            .append(" ").append("http.proxyPort is ")
                            .append(httpport).toString());
            }
        }

        String httpshost = Defs.sysProperty("https.proxyHost");
        if("".equals(httpshost)) {
            httpshost = null;
        }

        int httpsport = Defs.sysPropertyInt("https.proxyPort", 80);
        if(httpshost != null) {
            // The https proxy is the only one built here with tunneling turned on.
            setGlobalProxy(new Proxy("https", httpshost, httpsport, true));
            setProxyUse(true);
            if(Defs.sysPropertyBoolean("ice.net.debug.proxy", false) ||
               Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                Debug.trace(new StringBuffer()
                            .append("https.proxyHost is ").append(httpshost)
                            .append(" ").append("https.proxyPort is ")
                            .append(httpsport).toString());
            }
        }

        String hnonproxyhosts = Defs.sysProperty("http.nonProxyHosts");
        if(hnonproxyhosts != null) {
            if(Defs.sysPropertyBoolean("ice.net.debug.proxy", false) ||
               Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                Debug.trace(new StringBuffer()
                            .append("Nonproxyhosts is sat: ")
                            .append(hnonproxyhosts).toString());
            }
            // Entries are separated by '|'. Each is handed to setNoProxy, so "*.foo.com|localhost"
            // adds "foo.com" to the domain list and "localhost" to the exact list.
            StringTokenizer st = new StringTokenizer(hnonproxyhosts, "|");
            while(st.hasMoreTokens()) {
                String p = st.nextToken();
                if(Defs.sysPropertyBoolean("ice.net.debug.proxy", false) ||
                   Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                    Debug.trace(new StringBuffer()
                                .append("Nonproxyhosts token to parse is ")
                                .append(p).toString());
                }
                setNoProxy(p);
            }
        }

        // entries are protocol:domain:host:port separated by ';'
        String prpchain = Defs.sysProperty("ice.net.proxydomains");
        if(prpchain != null) {
            setProxyUse(true);
            // Both ':' and ';' act as separators, so every four tokens make one entry.
            // "http:foo.com:px:8080" stores key "httpfoo.com" with a proxy to px on port 8080.
            // Entries already parsed stay in place when a later one runs short.
            StringTokenizer st = new StringTokenizer(prpchain, ":;");
            int port;
            String proto;
            String domain;
            String host;

            try {
                while(st.hasMoreTokens()) {
                    proto = st.nextToken();
                    domain = st.nextToken();
                    host = st.nextToken();
                    port = Integer.parseInt(st.nextToken());
                    // Unlike setProxyDomain, neither protocol nor domain is lowercased here.
                    proxyDomains.put((new StringBuffer(proto)).append(domain).toString(),
                       new Proxy(proto, host, port));
                }
            } catch(NoSuchElementException nsee) {
                // an incomplete trailing entry is ignored
            }
        }
    }

    public void rereadProperties() {
        readProperties();
    }

    public boolean getProxyUse() {
        return useProxies;
    }

    public void setProxyUse(boolean use) {
        useProxies = use;
    }

    /**
     * The no-proxy lists and the useProxies flag are left as they are.
     */
    public void removeAllProxies() {
        proxyDomains.clear();
        globalProxies.clear();
    }

    public void setGlobalProxy(Proxy proxy) {
        if(proxy != null) {
            // A second proxy for the same protocol replaces the first.
            globalProxies.put(proxy.getProtocol(), proxy);
        }
    }

    public Proxy getGlobalProxy() {
        return getGlobalProxy("http");
    }

    public Proxy getGlobalProxy(String protocol) {
        return (Proxy) globalProxies.get(protocol);
    }

    public Proxy[] getAllGlobalProxies() {
        // Returns an empty array, not null, when no global proxy is set.
        Proxy[] ret = new Proxy[globalProxies.size()];
        Enumeration en = globalProxies.elements();
        int count = 0;
        while(en.hasMoreElements()) {
            ret[count++] = (Proxy) en.nextElement();
        }
        return ret;
    }

    public void setProxyDomain(String domain, Proxy proxy) {
        // Lowercases both parts of the key. setProxyForDomain below stores the domain as given,
        // and the lookups do not lowercase their input.
        proxyDomains.put((new StringBuffer()
                          .append(proxy.getProtocol().toLowerCase()))
                         .append(domain.toLowerCase()).toString(), proxy);
    }

    public void removeProxy(String domain) {
        removeProxy(domain, "http");
    }

    public void removeProxy(String domain, String protocol) {
        // The domain is lowercased but the protocol is not, so the protocol must match the stored
        // key exactly.
        proxyDomains.remove((new StringBuffer(protocol))
                            .append(domain.toLowerCase()).toString());
    }

    public void removeGlobalProxy(Proxy proxy) {
        Enumeration en = globalProxies.keys();
        String key;
        while(en.hasMoreElements()) {
            key = (String) en.nextElement();
            // Compares by identity, so an equal but distinct Proxy object is not removed.
            if((Proxy) globalProxies.get(key) == proxy) {
                globalProxies.remove(key);
            }
        }
    }

    public Proxy getProxy(String domain) {
        return getProxyForDomain(domain);
    }

    /**
     * Finds by identity every key mapped to this exact object. Returns null when there are none.
     */
    public String[] getDomainsForProxy(Proxy proxy) {
        Vector v = new Vector();
        String key;
        Enumeration en = proxyDomains.keys();
        while(en.hasMoreElements()) {
            key = (String) en.nextElement();
            if(proxyDomains.get(key) == proxy) {
                v.addElement(key);
            }
        }
        if(v.size() == 0) {
            return null;
        }

        String[] ret = new String[v.size()];
        for(int i = 0; i < v.size(); i++) {
            key = (String) v.elementAt(i);
            // Strips the protocol prefix by its length: "httpsfoo.com" gives "foo.com" and
            // "httpbar.org" gives "bar.org".
            if(key.startsWith("https")) {
                ret[i] = key.substring(5);
            } else {
                ret[i] = key.substring(4);
            }
        }
        return ret;
    }

    /**
     * Tries the full key first, then drops the leftmost label on each pass. With "http" and
     * "a.b.com" it looks up "httpa.b.com", "httpb.com", then "httpcom", returning the first hit or
     * null.
     */
    public Proxy getProxyForDomain(String domain, String protocol) {
        Proxy proxy = (Proxy) proxyDomains.get((new StringBuffer(protocol))
                                               .append(domain).toString());
        if(proxy != null) {
            return proxy;
        }

        StringTokenizer st = new StringTokenizer(domain, ".");
        Vector vs = new Vector();
        while(st.hasMoreTokens()) {
            vs.addElement(st.nextToken());
        }

        // try ever shorter parent domains
        while(vs.size() > 0) {
            StringBuffer sb = new StringBuffer(protocol);
            for(int i = 0; i < vs.size(); i++) {
                sb.append((String) vs.elementAt(i));
                if(i + 1 < vs.size()) {
                    sb.append(".");
                }
            }
            proxy = (Proxy) proxyDomains.get(sb.toString());
            if(proxy != null) {
                vs.removeAllElements();
                return proxy;
            } else {
                vs.removeElementAt(0);
            }
        }

        return null;
    }

    public Proxy getProxyForDomain(String domain) {
        return getProxyForDomain(domain, "http");
    }

    public void setProxyForDomain(String domain, Proxy proxy) {
        proxyDomains.put((new StringBuffer(proxy.getProtocol()))
                         .append(domain).toString(), proxy);
    }

    /**
     * Returns null rather than an empty array when no domain proxy exists. A proxy mapped to
     * several domains appears once per domain.
     */
    public Proxy[] getAllProxies() {
        int count = proxyDomains.size();
        if(count == 0) {
            return null;
        }
        Proxy ret[] = new Proxy[count];
        Enumeration en = proxyDomains.keys();
        for(int i = 0; i < count; i++) {
            ret[i] = (Proxy) proxyDomains.get(en.nextElement());
        }
        return ret;
    }

    /**
     * Keeps keys that begin with the protocol and strips that prefix, so "httpfoo.com" becomes
     * "foo.com". Returns null when the table is empty.
     */
    public String[] getAllProxyDomainsByProtocol(String protocol) {
        String vs[];
        int count = proxyDomains.size();
        if(count == 0) {
            return null;
        }
        Vector v = new Vector();
        Enumeration en = proxyDomains.keys();
        String k;
        for(int i = 0; i < count; i++) {
            k = (String) en.nextElement();
            if(k.startsWith(protocol)) {
                v.addElement(k.substring(protocol.length()));
            }
        }

        vs = new String[v.size()];
        v.copyInto(vs);
        return vs;
    }

    /**
     * Hands out the table's keys, which are protocol-plus-domain strings, not Proxy objects.
     */
    public Enumeration elements() {
        if(proxyDomains != null) {
            return proxyDomains.keys();
        }
        return null;
    }

    public void setNoProxy(String domain) {
        if(domain == null) {
            return;
        }

        // An entry starting with "*." loses those two characters, so "*.foo.com" is stored as
        // "foo.com". Any other entry, such as one ending in "*", is kept whole.
        if(domain.startsWith("*.")) {
            // wild card
            String d = domain.substring(2);
            // Key and value are the same string, so checking values skips duplicates just as
            // checking keys would.
            if(!noProxyDomainList.contains(d.toLowerCase()))
                noProxyDomainList.put(d.toLowerCase(), d.toLowerCase());
        } else {
            if(!noProxyList.contains(domain.toLowerCase()))
                noProxyList.put(domain.toLowerCase(), domain.toLowerCase());
        }
    }

    /**
     * Replaces only the exact list; the "*." domain list is kept. Entries are stored whole, so
     * "*.foo.com" given here is not turned into a domain entry.
     */
    public synchronized void setNoProxy(String domains[]) {
        noProxyList.clear();
        for(int i = 0; i < domains.length; i++) {
            noProxyList.put(domains[i].toLowerCase(), domains[i].toLowerCase());
        }
    }

    public String[] getNoProxy() {
        // Exact entries come first, then domain entries with "*." put back, so "foo.com" is
        // reported as "*.foo.com".
        String ret[] = new String[noProxyList.size() + noProxyDomainList.size()];
        Enumeration en = noProxyList.elements();
        Enumeration end = noProxyDomainList.elements();
        int count = 0;
        while(en.hasMoreElements()) {
            ret[count++] = (String) en.nextElement();
        }
        String d;
        while(end.hasMoreElements()) {
            d = (String) end.nextElement();
            ret[count++] = (new StringBuffer()).append("*.").append(d).toString();
        }

        return ret;
    }

    public boolean isNoProxy(String domain) {
        if((String) noProxyList.get(domain) != null) {
            return true;
        }
        Enumeration en = noProxyList.keys();
        while(en.hasMoreElements()) {
            String p = (String) en.nextElement();
            if(p.endsWith("*") && domain.startsWith(p.substring(0, p.length() - 1))) {
                return true;
            }
        }
        if((String) noProxyDomainList.get(domain) != null) {
            return true;
        }

        StringTokenizer st = new StringTokenizer(domain, ".");
        Vector vs = new Vector();
        while(st.hasMoreTokens()) {
            vs.addElement(st.nextToken());
        }

        while(vs.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < vs.size(); i++) {
                sb.append((String) vs.elementAt(i));
                if(i + 1 < vs.size()) {
                    sb.append(".");
                }
            }
            if((String) noProxyDomainList.get(sb.toString()) != null) {
                vs.removeAllElements();
                return true;
            } else {
                vs.removeElementAt(0);
            }
        }
        return false;
    }

    /**
     * Writes the four tables in a fixed order that readProxies must mirror. Any failure is
     * swallowed, and useProxies is not written.
     */
    public synchronized void writeProxies(ObjectOutput out) {
        try {
            out.writeObject(proxyDomains);
            out.writeObject(noProxyList);
            out.writeObject(noProxyDomainList);
            out.writeObject(globalProxies);
        } catch(Exception e) {
        }
    }

    /**
     * Replaces the tables one by one. If reading fails part way, the tables already read stay
     * replaced and the rest keep their old contents.
     */
    public synchronized void readProxies(ObjectInput in) {
        try {
            proxyDomains = (Hashtable) in.readObject();
            noProxyList = (Hashtable) in.readObject();
            noProxyDomainList = (Hashtable) in.readObject();
            globalProxies = (Hashtable) in.readObject();
        } catch(Exception e) {
        }
    }

    public Proxy whatProxy(String host) {
        if(useProxies && (!isNoProxy(host))) {
            return whatProxy(host, "http");
        } else {
            return null;
        }
    }

    /**
     * A per-domain proxy wins over the global one for the protocol. Returns null when proxies are
     * off, the host is excluded, or neither exists.
     */
    public Proxy whatProxy(String host, String protocol) {
        if(useProxies && (!isNoProxy(host))) {
            Proxy proxy = getProxyForDomain(host, protocol);
            if(proxy == null) {
                proxy = (Proxy) globalProxies.get(protocol);
            }
            return proxy;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a malformed URL or when no proxy applies; otherwise a one-element array.
     */
    public Proxy[] findProxy(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch(MalformedURLException me) {
            return null;
        }

        Proxy p = whatProxy(url.getHost(), url.getProtocol());
        if(p == null) {
            return null;
        }

        Proxy ret[] = new Proxy[1];
        ret[0] = p;

        return ret;
    }

    /**
     * The Proxy found, or null, is returned directly as the route.
     */
    public ConnectionRoute findProxyForUrl(URL url) {
        return whatProxy(url.getHost(),url.getProtocol());
    }
}
