/*
 * Parses the server's Certificate message from the handshake buffer at handState.offset: a
 * three-byte list length, then certificates each with their own three-byte length. Only the first
 * certificate goes to Util.treatCert. Every certificate is then parsed by the certificate factory;
 * one it cannot read is logged and left out, so serverCerts may be shorter than the message.
 * Finally, the handshake is told which messages may follow.
 */
package ice.ssl;

import ice.cert.CertificateException;
import ice.cert.X509Certificate;
import ice.cert.X509CertificateFactory;
import ice.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The server's Certificate message: a list of DER certificates, each with
 * a three-byte length, the server's own certificate first. The first one
 * is checked by Util.treatCert; the whole chain is kept in the handshake state.
 */
final class ServerCertificate extends ServerHandshake {

    /*
     *  A server key exchange, a certificate request or the
     *  server hello done message follows.
     */
    private static final int[] next = new int [] {
        SERVER_KEY_EXCHANGE, CERTIFICATE_REQUEST, SERVER_HELLO_DONE};

    ServerCertificate (SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState) throws IOException {
        super (socket, sesState, conState, handState);

        int offset = handState.offset;
        // end also covers the three length bytes: a list length of 00 04 10 (1040) gives end =
        // offset + 1043.
        int end = offset + Util.byteArrayToInt (handState.data, offset, 3) + 3;
        offset += 3;
        if (end > handState.data.length)
            throw new IOException ("Malformed server certificate message");

        X509CertificateFactory factory = new X509CertificateFactory ();
        Vector chain = new Vector ();
        // Fewer than three bytes left before end cannot hold a length, so they are ignored.
        while (offset + 3 <= end) {
            int len = Util.byteArrayToInt (handState.data, offset, 3);
            offset += 3;
            if (offset + len > end)
                throw new IOException ("Malformed server certificate message");
            byte[] cbytes = new byte [len];
            System.arraycopy (handState.data, offset, cbytes, 0, len);
            offset += len;
            if (chain.size () == 0)
                Util.treatCert (cbytes, socket, sesState, conState, handState);
            try {
                chain.addElement (factory.generateCertificate (new ByteArrayInputStream (cbytes)));
            } catch (CertificateException e) {
                if (Debug.ex) Debug.ex (e);
            }
        }
        handState.serverCerts = new X509Certificate [chain.size ()];
        chain.copyInto (handState.serverCerts);

        handState.next = next;
        // Moves past the message by length, as set in ServerHandshake, less 4.
        handState.offset += (length - 4);
    }
}
