/*
 * Handshake state that the message parsers read and advance: each parser reads its message from
 * data at offset, moves offset past it and sets next to the message types allowed to follow, as
 * ServerCertificate does.
 */
package ice.ssl;

import ice.cert.X500Name;
import ice.cert.X509Certificate;

import java.io.ByteArrayOutputStream;

/**
 * What a handshake in progress has gathered: the server data not yet
 * read (<code>data</code> from <code>offset</code>), the messages exchanged
 * so far (for the finished hashes), the handshake messages expected next,
 * and the certificates of both sides.
 */
final class HandshakeState {
    byte[] data = new byte[0];
    int offset = 0;
    ByteArrayOutputStream messages = new ByteArrayOutputStream();
    int[] next = new int[0];
    int keyExchange = 0;
    X509Certificate[] serverCerts;
    CertificateEvent certEvent;
    boolean askedCert = false;
    X500Name[] acceptedIssuers;
    X509Certificate clientCertificate;
    X509Certificate[] clientCertificateChain;
}
