/*
 * Stands in for IE.Gallerel.OrbixWeb.IIOP.iiopBody of the OrbixWeb runtime, which the tree uses
 * but does not hold: the decoded body of an IIOP profile (TAG_INTERNET_IOP) of an IOR: IIOP
 * version, host, port, object key, tagged components, and the SSL port that CDRcoder finds in an
 * SSL component. CDRcoder reads and writes its fields.
 */
package IE.Gallerel.OrbixWeb.IIOP;

public class iiopBody
{
    public byte major = 1;
    public byte minor = 0;
    public String host = "";
    public int port;
    public int keyLen;
    public byte[] objectKey = new byte[0];
    public TaggedComponent[] components;
    /** The SSL port of the object, 0 when it offers none. */
    public int sslport;

    public iiopBody()
    {
    }

    /** A deep copy. */
    public iiopBody(iiopBody b)
    {
        major = b.major;
        minor = b.minor;
        host = b.host;
        port = b.port;
        sslport = b.sslport;
        setObjectKey(b.objectKey);
        if (b.components != null) {
            components = new TaggedComponent[b.components.length];
            for (int i = 0; i < components.length; i++)
                components[i] = new TaggedComponent(b.components[i]);
        }
    }

    public byte[] object()
    {
        return objectKey;
    }

    public void setObjectKey(byte[] key)
    {
        keyLen = (key == null) ? 0 : key.length;
        objectKey = new byte[keyLen];
        if (keyLen > 0)
            System.arraycopy(key, 0, objectKey, 0, keyLen);
    }

    public void setHost(String h)
    {
        host = h;
    }

    public void setPort(int p)
    {
        port = p;
    }

    /** The port to open SSL connections on: the SSL port when there is one, else the port. */
    public int getSSLPort()
    {
        return (sslport != 0) ? sslport : port;
    }

    public void removeComponent(TaggedComponent c)
    {
        if (components == null)
            return;
        for (int i = 0; i < components.length; i++) {
            if (components[i] == c) {
                TaggedComponent[] rest = new TaggedComponent[components.length - 1];
                System.arraycopy(components, 0, rest, 0, i);
                System.arraycopy(components, i + 1, rest, i, rest.length - i);
                components = rest;
                return;
            }
        }
    }

    private TaggedComponent inboundProxies()
    {
        if (components == null)
            return null;
        for (int i = 0; i < components.length; i++) {
            TaggedComponent c = components[i];
            if (c.tag == TaggedComponent.TAG_INBOUND_PROXIES) {
                if (!c.InboundProxies_decoded)
                    c.extractInboundProxiesTag();
                return c;
            }
        }
        return null;
    }

    /** A profile of a firewall proxy names the inbound proxies that lead to it. */
    public boolean isFirewallProfile()
    {
        return inboundProxies() != null;
    }

    /** The first inbound proxy of this profile, or null. */
    public IOR iterateInboundProxies()
    {
        return iterateInboundProxies(null);
    }

    /** The inbound proxy after the given one (the first one after null), or null. */
    public IOR iterateInboundProxies(IOR previous)
    {
        TaggedComponent c = inboundProxies();
        if (c == null || c.InboundProxies_iors == null)
            return null;
        IOR[] iors = c.InboundProxies_iors;
        int i = 0;
        if (previous != null) {
            while (i < iors.length && iors[i] != previous)
                i++;
            i++;
        }
        return (i < iors.length) ? iors[i] : null;
    }

    public String toString()
    {
        return "iiop " + major + "." + minor + " " + host + ":" + port
            + (sslport != 0 ? " ssl:" + sslport : "") + " key=" + IOR.printableKey(objectKey);
    }
}
