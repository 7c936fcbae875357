/*
 * Represents an ASN.1 object identifier by its dotted text. The text is built from the integer
 * arcs by parse and matched once against the table of known identifiers to set the number and
 * short name. Equality and hashing use only the dotted form, while toString gives the short name
 * and falls back to the dotted form.
 */
package ice.cert;

import java.io.Serializable;

/**
 * An ASN.1 object identifier, as read from a certificate by DERUtil.
 * <code>oidID</code> tells which known identifier it is (-1 for an unknown
 * one); the parsing code switches on it.
 */
public class OID implements Serializable {

    /** Identifiers known by number: { oidID, dotted form, name }. */
    private static final Object[][] KNOWN = {
        // certificate extensions (2.5.29.n gets number n)
        { new Integer(14), "2.5.29.14", "SubjectKeyIdentifier" },
        { new Integer(15), "2.5.29.15", "KeyUsage" },
        { new Integer(17), "2.5.29.17", "SubjectAlternativeName" },
        { new Integer(19), "2.5.29.19", "BasicConstraints" },
        { new Integer(31), "2.5.29.31", "CRLDistributionPoints" },
        { new Integer(32), "2.5.29.32", "CertificatePolicies" },
        { new Integer(35), "2.5.29.35", "AuthorityKeyIdentifier" },
        { new Integer(37), "2.5.29.37", "ExtendedKeyUsage" },
        // public key algorithms
        { new Integer(21), "1.2.840.113549.1.1.1", "RSA" },
        { new Integer(22), "1.2.840.10040.4.1", "DSA" },
        { new Integer(23), "1.2.840.113549.1.3.1", "DH" },
        { new Integer(23), "1.2.840.10046.2.1", "DH" },
        // name attributes
        { new Integer(40), "2.5.4.3", "CN" },
        { new Integer(41), "2.5.4.6", "C" },
        { new Integer(42), "2.5.4.7", "L" },
        { new Integer(43), "2.5.4.8", "ST" },
        { new Integer(44), "2.5.4.10", "O" },
        { new Integer(45), "2.5.4.11", "OU" },
        { new Integer(46), "2.5.4.5", "SERIALNUMBER" },
        { new Integer(47), "2.5.4.9", "STREET" },
        { new Integer(48), "2.5.4.12", "T" },
        { new Integer(49), "1.2.840.113549.1.9.1", "EMAILADDRESS" },
        { new Integer(50), "0.9.2342.19200300.100.1.25", "DC" },
        // signature algorithms
        { new Integer(60), "1.2.840.113549.1.1.2", "MD2withRSA" },
        { new Integer(61), "1.2.840.113549.1.1.4", "MD5withRSA" },
        { new Integer(62), "1.2.840.113549.1.1.5", "SHA1withRSA" },
        { new Integer(63), "1.2.840.113549.1.1.11", "SHA256withRSA" },
        { new Integer(64), "1.2.840.113549.1.1.12", "SHA384withRSA" },
        { new Integer(65), "1.2.840.113549.1.1.13", "SHA512withRSA" },
        { new Integer(66), "1.2.840.10040.4.3", "SHA1withDSA" },
        // certificate containers
        { new Integer(92), "2.16.840.1.113730.2.5", "NetscapeCertSequence" },
        { new Integer(101), "1.2.840.113549.1.7.1", "PKCS7Data" },
        { new Integer(102), "1.2.840.113549.1.7.2", "PKCS7SignedData" },
    };

    /** The number of the known identifier, -1 if unknown. */
    public int oidID = -1;

    /**
     * The dotted form decides equality, so two identifiers with the same oidID but different arcs,
     * like the two DH rows, are not equal.
     */
    private final String dotted;
    private String name;

    private OID(int[] arcs) {
        StringBuffer sb = new StringBuffer();
        // Joins the arcs with dots, so {2, 5, 29, 15} gives 2.5.29.15.
        for (int i = 0; i < arcs.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(arcs[i]);
        }
        dotted = sb.toString();
        name = dotted;
        for (int i = 0; i < KNOWN.length; i++) {
            if (KNOWN[i][1].equals(dotted)) {
                oidID = ((Integer)KNOWN[i][0]).intValue();
                name = (String)KNOWN[i][2];
                break;
            }
        }
    }

    /**
     * Makes the identifier of the given arcs (the first two already split).
     */
    public static OID parse(int[] arcs) {
        // Each call builds a new object, so equal arcs give equal but distinct identifiers.
        return new OID(arcs);
    }

    /** The short name of a known identifier, else the dotted form. */
    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        return obj instanceof OID && dotted.equals(((OID)obj).dotted);
    }

    public int hashCode() {
        // Hashes the dotted form, consistent with equals.
        return dotted.hashCode();
    }

    public String toString() {
        // Gives the short name, so a known identifier prints as, say, KeyUsage and not as its
        // digits.
        return name;
    }
}
