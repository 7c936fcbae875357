/*
 * Stands in for IE.Gallerel.OrbixWeb.IIOP.IOR of the OrbixWeb runtime, which the tree uses but does
 * not hold: an Interoperable Object Reference: type id and tagged profiles, as CDRcoder reads and
 * writes them (extractIOR / insertIOR). It builds the IIOP profile of an object from host, port and
 * object key, parses and writes the stringified form "IOR:<hex of the CDR encapsulation>", and maps
 * between the IIOP and the Orbix view of a reference: an Orbix object key is the Orbix object
 * reference ":\host:server:marker:ihost:iserver:interface" followed by a NUL.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

public class IOR
{
    public String m_typeID = "";
    public int numProfiles;
    public TaggedProfile[] profiles;

    /** Index of the profile the last connection was made with, -1 before any. */
    public int activeProfileIndex = -1;
    public int lastActiveProfileIndex = 0;

    public IOR()
    {
    }

    /** A deep copy, so that the copy can be re-addressed on its own. */
    public IOR(IOR ior)
    {
        m_typeID = ior.m_typeID;
        numProfiles = ior.numProfiles;
        activeProfileIndex = ior.activeProfileIndex;
        lastActiveProfileIndex = ior.lastActiveProfileIndex;
        if (ior.profiles != null) {
            profiles = new TaggedProfile[ior.profiles.length];
            for (int i = 0; i < profiles.length; i++)
                if (ior.profiles[i] != null)
                    profiles[i] = new TaggedProfile(ior.profiles[i]);
        }
    }

    /** Parses a stringified IOR with the default ORB. */
    public IOR(String stringified)
    {
        this(stringified, _CORBA.Orbix);
    }

    /** Parses a stringified IOR: "IOR:" and the hex digits of a CDR encapsulation. */
    public IOR(String stringified, ORB orb)
    {
        String s = (stringified == null) ? "" : stringified.trim();
        if (!s.regionMatches(true, 0, "IOR:", 0, 4) || (s.length() % 2) != 0)
            throw new BAD_PARAM("not a stringified IOR: " + stringified, 10100, CompletionStatus.COMPLETED_NO);
        byte[] data = ae2be(s.substring(4));
        CDRcoder coder = new CDRcoder(orb);
        coder.beginDecoding(data);
        coder.setCoderSex(coder.read_octet());
        try {
            coder.extractIOR(this, true);
        } catch (RuntimeException e) {
            throw new BAD_PARAM("malformed IOR: " + e, 10100, CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * The IOR of an object at host and port: one IIOP profile with the key. A reference made by a
     * bind goes to an Orbix daemon or server by IIOP 1.0; other references take the configured
     * IIOP minor version.
     */
    public IOR(String typeId, String host, int port, byte[] key, boolean bind, ORB orb)
    {
        this(typeId, host, port, 0, key, (bind || orb == null) ? 0 : orb.config().get_IIOP_MINOR(), orb);
    }

    /**
     * The IOR of an object at host and port that also listens for SSL on sslPort (0: none); the
     * SSL port goes in an SSL component, which needs IIOP 1.1.
     */
    public IOR(String typeId, String host, int port, int sslPort, byte[] key, ORB orb)
    {
        this(typeId, host, port, sslPort, key,
             (sslPort != 0) ? 1 : ((orb == null) ? 0 : orb.config().get_IIOP_MINOR()), orb);
    }

    private IOR(String typeId, String host, int port, int sslPort, byte[] key, int minor, ORB orb)
    {
        m_typeID = (typeId == null) ? "" : typeId;
        if (key == null || host == null || host.length() == 0) {
            numProfiles = 0;            // the nil reference
            return;
        }
        iiopBody b = new iiopBody();
        b.major = 1;
        b.minor = (byte) minor;
        b.host = host;
        b.port = port;
        b.setObjectKey(key);
        if (sslPort != 0 && orb != null) {
            b.sslport = sslPort;
            b.components = new TaggedComponent[] { TaggedComponent.makeSSLTag(sslPort, orb) };
        } else if (minor >= 1)
            b.components = new TaggedComponent[0];
        TaggedProfile p = new TaggedProfile();
        p.profileID = 0;
        p.profileBody = b;
        p.profileLen = 8 + host.length() + 1 + b.keyLen;
        numProfiles = 1;
        profiles = new TaggedProfile[] { p };
    }

    // ------------------------------------------------------------------
    // Profiles

    /** The first IIOP profile; it becomes the active one. Null when there is none. */
    public iiopBody iterateIopProfiles()
    {
        return nextIop(0);
    }

    /** The IIOP profile after the given one; it becomes the active one. Null after the last. */
    public iiopBody iterateIopProfiles(iiopBody previous)
    {
        for (int i = 0; i < numProfiles; i++)
            if (profiles[i].profileBody == previous)
                return nextIop(i + 1);
        return null;
    }

    private iiopBody nextIop(int from)
    {
        for (int i = from; i < numProfiles; i++) {
            if (profiles[i].profileID == 0 && profiles[i].profileBody != null) {
                activeProfileIndex = i;
                lastActiveProfileIndex = i;
                return profiles[i].profileBody;
            }
        }
        return null;
    }

    /** The IIOP profile requests go to: the active one, else the first. */
    private iiopBody body()
    {
        if (activeProfileIndex >= 0 && activeProfileIndex < numProfiles
            && profiles[activeProfileIndex].profileBody != null)
            return profiles[activeProfileIndex].profileBody;
        for (int i = 0; i < numProfiles; i++)
            if (profiles[i].profileID == 0 && profiles[i].profileBody != null)
                return profiles[i].profileBody;
        return null;
    }

    public String host()
    {
        iiopBody b = body();
        return (b == null) ? "" : b.host;
    }

    public int _port()
    {
        iiopBody b = body();
        return (b == null) ? 0 : b.port;
    }

    public int _sslPort()
    {
        iiopBody b = body();
        return (b == null) ? 0 : b.sslport;
    }

    /** Moves every IIOP profile to the host. */
    public void _host(String host)
    {
        for (int i = 0; i < numProfiles; i++)
            if (profiles[i].profileBody != null)
                profiles[i].profileBody.setHost(host);
    }

    /** Moves every IIOP profile to the port. */
    public void _port(int port)
    {
        for (int i = 0; i < numProfiles; i++)
            if (profiles[i].profileBody != null)
                profiles[i].profileBody.setPort(port);
    }

    public byte[] objectKey()
    {
        iiopBody b = body();
        return (b == null) ? null : b.objectKey;
    }

    public String typeID()
    {
        return m_typeID;
    }

    /**
     * Copies the profiles that are not IIOP profiles (multiple-component ones and others) of the
     * original IOR into this one, which a forward gave with fewer profiles.
     */
    public void copy11Profiles(IOR original, ORB orb)
    {
        int extra = 0;
        for (int i = 0; i < original.numProfiles; i++)
            if (original.profiles[i].profileID != 0)
                extra++;
        if (extra == 0)
            return;
        TaggedProfile[] all = new TaggedProfile[numProfiles + extra];
        if (numProfiles > 0)
            System.arraycopy(profiles, 0, all, 0, numProfiles);
        int n = numProfiles;
        for (int i = 0; i < original.numProfiles; i++)
            if (original.profiles[i].profileID != 0)
                all[n++] = new TaggedProfile(original.profiles[i]);
        profiles = all;
        numProfiles = n;
    }

    // ------------------------------------------------------------------
    // The Orbix view

    /** The Orbix object reference held in the object key, or null when the key is not one. */
    public String getOrbixObjectKey()
    {
        byte[] key = objectKey();
        if (key == null || key.length < 2 || key[0] != ':' || key[1] != '\\')
            return null;
        int len = key.length;
        while (len > 0 && key[len - 1] == 0)
            len--;
        return new String(key, 0, len);
    }

    /**
     * An Orbix object reference for an object of another ORB: host, port as server name, the
     * object key (in hex) as marker, and the interface from the type id.
     */
    public String createOrbixObjectKey()
    {
        byte[] key = objectKey();
        String iface = toOrbixType(m_typeID);
        if (iface.length() == 0)
            iface = "CORBA_Object";
        return ":\\" + host() + ":" + _port() + ":" + (key == null ? "" : be2ae(key, key.length))
            + "::IR:" + iface;
    }

    /** Puts the object's current Orbix object reference (new marker or server) into the key. */
    public void syncObject(BaseObject obj)
    {
        byte[] key = obj._getBytes();
        for (int i = 0; i < numProfiles; i++)
            if (profiles[i].profileBody != null)
                profiles[i].profileBody.setObjectKey(key);
    }

    /**
     * The Orbix form of a repository id: "IDL:Module/Interface:1.0" gives "Module_Interface";
     * the OMG prefix is dropped ("IDL:omg.org/CORBA/Object:1.0" gives "CORBA_Object"). Other ids
     * are returned as they are.
     */
    public static String toOrbixType(String repositoryId)
    {
        if (repositoryId == null)
            return "";
        if (!repositoryId.startsWith("IDL:"))
            return repositoryId;
        String s = repositoryId.substring(4);
        int colon = s.lastIndexOf(':');
        if (colon >= 0)
            s = s.substring(0, colon);
        if (s.startsWith("omg.org/"))
            s = s.substring(8);
        return s.replace('/', '_');
    }

    // ------------------------------------------------------------------
    // Stringified form

    /** "IOR:" and the hex digits of the IOR as a CDR encapsulation. */
    public String to_string(ORB orb)
    {
        CDRcoder coder = new CDRcoder(256, orb);
        coder.insertCoderSex();
        coder.insertIOR(this, true, false, orb);
        return "IOR:" + be2ae(coder.buffer(), coder.length());
    }

    /** Hex digits of the first len bytes. */
    public static String be2ae(byte[] data, int len)
    {
        char[] hex = "0123456789abcdef".toCharArray();
        StringBuffer b = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            b.append(hex[(data[i] >> 4) & 0xf]);
            b.append(hex[data[i] & 0xf]);
        }
        return b.toString();
    }

    /** The bytes of a string of hex digits. */
    public static byte[] ae2be(String hex)
    {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new BAD_PARAM("not a hex digit in \"" + hex + "\"", 10100, CompletionStatus.COMPLETED_NO);
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    static String printableKey(byte[] key)
    {
        if (key == null)
            return "";
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < key.length; i++) {
            int c = key[i] & 0xff;
            if (c >= 32 && c < 127)
                b.append((char) c);
            else if (c != 0)
                b.append('.');
        }
        return b.toString();
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer("IOR[type=" + m_typeID);
        for (int i = 0; i < numProfiles; i++) {
            b.append(", ");
            if (profiles[i].profileBody != null)
                b.append(profiles[i].profileBody);
            else
                b.append("profile " + profiles[i].profileID + " (" + profiles[i].profileLen + " bytes)");
        }
        return b.append("]").toString();
    }
}
