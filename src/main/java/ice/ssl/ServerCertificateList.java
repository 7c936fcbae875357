/*
 * Keeps a set of certificates in insertion order, guarded by the object lock. save writes a binary
 * form: an int count, then for each certificate an int length and its DER bytes; restoreList reads
 * that form back. restoreListFromPEM reads PEM text instead. Both readers rebuild certificates
 * with X509CertificateFactory and add them through addCertificate.
 */
package ice.ssl;

import ice.cert.CertificateException;
import ice.cert.X509Certificate;
import ice.cert.X509CertificateFactory;
import ice.debug.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of server certificates: the trusted certificate authorities or
 * the trusted sites. Saved as the number of certificates followed by each
 * DER encoding with its length; also read from PEM text.
 */
public class ServerCertificateList implements Cloneable {

    private Vector certs = new Vector();

    public ServerCertificateList() {
    }

    /** Adds a certificate, unless the list holds it already. */
    public synchronized void addCertificate(X509Certificate cert) {
        // Duplicates are found with X509Certificate.equals, that is, by identical DER encoding;
        // null is ignored.
        if (cert != null && !certs.contains(cert))
            certs.addElement(cert);
    }

    /** The certificates (X509Certificate elements). */
    public synchronized Enumeration getList() {
        // Enumerates a copy of the vector, so certificates added later do not disturb an
        // enumeration in progress.
        return ((Vector)certs.clone()).elements();
    }

    public synchronized void save(OutputStream out) throws IOException {
        DataOutputStream dout = new DataOutputStream(out);
        // DataOutputStream writes each int as four big-endian bytes.
        dout.writeInt(certs.size());
        for (int i = 0; i < certs.size(); i++) {
            byte[] der;
            try {
                der = ((X509Certificate)certs.elementAt(i)).getEncoded();
            } catch (CertificateException e) {
                throw new IOException(e.getMessage());
            }
            dout.writeInt(der.length);
            dout.write(der);
        }
        dout.flush();
    }

    /** Reads a list written by save(OutputStream). */
    public static ServerCertificateList restoreList(InputStream in) throws IOException {
        ServerCertificateList list = new ServerCertificateList();
        X509CertificateFactory factory = new X509CertificateFactory();
        DataInputStream din = new DataInputStream(in);
        int count = din.readInt();
        for (int i = 0; i < count; i++) {
            int len = din.readInt();
            // A negative length is refused before allocating, and a stream shorter than announced
            // makes readFully throw EOFException. Duplicates collapse, so the list can end up with
            // fewer certificates than count.
            if (len < 0)
                throw new IOException("Corrupted certificate list");
            byte[] der = new byte[len];
            din.readFully(der);
            try {
                list.addCertificate(factory.generateCertificate(new ByteArrayInputStream(der)));
            } catch (CertificateException e) {
                // Unlike the PEM reader, one unreadable certificate fails the whole restore.
                throw new IOException("Corrupted certificate in list: " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Reads the certificates of a PEM text, each between
     * "-----BEGIN CERTIFICATE-----" and "-----END CERTIFICATE-----" lines.
     * A certificate that cannot be read is left out.
     */
    public static ServerCertificateList restoreListFromPEM(InputStream in) throws IOException {
        ServerCertificateList list = new ServerCertificateList();
        X509CertificateFactory factory = new X509CertificateFactory();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        StringBuffer pem = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are trimmed, so indented PEM still works; text outside marker pairs is
            // ignored.
            line = line.trim();
            if (line.startsWith("-----BEGIN CERTIFICATE")) {
                // A new BEGIN line discards any block not yet closed.
                pem = new StringBuffer();
            } else if (line.startsWith("-----END CERTIFICATE")) {
                // An END line with no open block is ignored.
                if (pem != null) {
                    try {
                        // The factory gets only the base64 lines, without the marker lines.
                        list.addCertificate(factory.generateCertificate(
                            new ByteArrayInputStream(pem.toString().getBytes("US-ASCII"))));
                    } catch (CertificateException e) {
                        if (Debug.ex) Debug.ex(e);
                    }
                }
                pem = null;
            } else if (pem != null) {
                pem.append(line).append('\n');
            }
        }
        return list;
    }

    public synchronized Object clone() {
        try {
            ServerCertificateList copy = (ServerCertificateList)super.clone();
            // The vector is copied so the two lists change independently; the certificate objects
            // themselves are shared.
            copy.certs = (Vector)certs.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
