/*
 * Holds a distinguished name as two parallel lists, element names and values, in encoding order.
 * parseName flattens the DER SETs into those lists. parseNames splits a length-prefixed list of
 * names and hands each one to parseName. The getters look values up by element name. Equality and
 * hashing both go through the comma-joined text form, so letter case is ignored.
 */
package ice.cert;

import java.io.Serializable;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A distinguished name (issuer or subject of a certificate): its elements
 * ("CN", "O", "OU", ...) in the order of the certificate.
 */
public class X500Name implements Principal, Serializable {

    /** Element names, one per element. */
    private final Vector names = new Vector();

    /** Element values, in step with <code>names</code>. */
    private final Vector values = new Vector();

    private X500Name() {
    }

    /**
     * Reads a name from the content of its DER SEQUENCE (a list of SETs of
     * SEQUENCE {OID, value}).
     */
    public static X500Name parseName(byte[] b) throws CertificateParsingException {
        final X500Name name = new X500Name();
        // Null or empty input gives a name with no elements. A SET may hold several attribute
        // pairs; all of them are appended flat, so a multi-valued element becomes consecutive
        // entries.
        while (b != null && b.length > 0) {
            final DERValue set = new DERValue();
            b = DERUtil.decode(b, set, DERValue.SET);
            byte[] atvs = (byte[])set.getData();
            while (atvs != null && atvs.length > 0) {
                final DERValue atv = new DERValue();
                atvs = DERUtil.decode(atvs, atv, DERValue.SEQUENCE);
                final DERValue type = new DERValue();
                final byte[] rest = DERUtil.decode((byte[])atv.getData(), type, DERValue.OID);
                final DERValue value = new DERValue();
                DERUtil.decode(rest, value);
                final Object data = value.getData();
                // The name and the value are appended together, which keeps index i of names and
                // of values on the same element.
                name.names.addElement(((OID)type.getData()).getName());
                // Values decoded as raw bytes become text in the platform's default charset; other
                // decoded types use their string form.
                name.values.addElement(data instanceof byte[] ? new String((byte[])data)
                                       : String.valueOf(data));
            }
        }
        return name;
    }

    /**
     * Reads the list of names that a server sends in a certificate request:
     * each a two-byte length followed by the DER encoded name.
     */
    public static X500Name[] parseNames(byte[] b) throws CertificateParsingException {
        final Vector list = new Vector();
        int offset = 0;
        while (offset + 2 <= b.length) {
            // The length is two bytes, big-endian: 0x01 0x2C gives 300. A single byte left after
            // the last name cannot hold a length and is ignored by the loop test.
            final int len = ((b[offset] & 0xff) << 8) + (b[offset + 1] & 0xff);
            offset += 2;
            if (offset + len > b.length)
                throw new CertificateParsingException("truncated distinguished name list");
            final byte[] der = new byte[len];
            System.arraycopy(b, offset, der, 0, len);
            offset += len;
            final DERValue seq = new DERValue();
            DERUtil.decode(der, seq, DERValue.SEQUENCE);
            list.addElement(parseName((byte[])seq.getData()));
        }
        final X500Name[] result = new X500Name[list.size()];
        list.copyInto(result);
        return result;
    }

    /** The first value of the named element, or null if the name has none. */
    public String getElement(String element) {
        // indexOf finds the first match, so for "OU=a, OU=b" this returns "a".
        final int i = names.indexOf(element);
        return i < 0 ? null : (String)values.elementAt(i);
    }

    /** All values of the named element (an empty array if none). */
    public String[] getElementArray(String element) {
        final Vector v = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (names.elementAt(i).equals(element))
                v.addElement(values.elementAt(i));
        final String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /** The names of the elements present, each once. */
    public Enumeration getAllElements() {
        final Vector v = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (!v.contains(names.elementAt(i)))
                v.addElement(names.elementAt(i));
        return v.elements();
    }

    /** The name as text: "CN=..., O=..., C=...". */
    public String getName() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(names.elementAt(i)).append('=').append(values.elementAt(i));
        }
        return sb.toString();
    }

    public boolean equals(Object obj) {
        return obj instanceof X500Name
            && getName().equalsIgnoreCase(((X500Name)obj).getName());
    }

    public int hashCode() {
        // Lower-casing matches equals, which compares the text ignoring case, so equal names get
        // equal hashes.
        return getName().toLowerCase().hashCode();
    }

    public String toString() {
        return getName();
    }
}
