/*
 * Parses a server's request for a client certificate and chooses the certificate to answer with,
 * storing everything in the shared HandshakeState for later client messages. It reads the
 * certificate-type list and the issuer names, then asks the socket's CertificateManager for a
 * matching chain. If that yields nothing, it asks the global CertificateCallback instead; element
 * 0 of the chosen chain becomes the client certificate.
 */
package ice.ssl;

import ice.cert.CertificateParsingException;
import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.debug.Debug;

import java.util.Hashtable;

/**
 * CertificateRequest represents a Certificate Request message.
 */
final class CertificateRequest extends ServerHandshake
{
    private static Hashtable   keyCertPairs = new Hashtable();

    private static final int[] next = { 14 };

    // Certificate types

    static final int           RSA_SIGN = 1;
    static final int           DSS_SIGN = 2;
    static final int           RSA_FIXED_DH = 3;
    static final int           DSS_FIXED_DH = 4;
    static final int           RSA_EPHEMERAL_DH = 5;
    static final int           DSS_EPHEMERAL_DH = 6;

    /**
     * Creates a new <code>CertificateRequest</code> instance and
     * parses it from the data contained in <code>hs</code>.
     *
     * @param sock the socket.
     * @param ss the ssl session state.
     * @param cs the ssl connection state.
     * @param hs the handshake state.
     */
    CertificateRequest(SSLSocket sock,
                                      SessionState ss,
                                      ConnectionState cs,
                                      HandshakeState hs) {
        super(sock, ss, cs, hs);

        // Set before parsing, so the handshake records that a certificate was asked for even if no
        // matching one is found.
        hs.askedCert = true;

        // Parse the data..

        int offset = hs.offset;
        // The layout is one length byte, that many type bytes, a two-byte big-endian length, then
        // the encoded names. For example, 02 01 02 00 40 gives types RSA_SIGN and DSS_SIGN
        // followed by 64 name bytes.
        int clen_type = hs.data[offset++] & 0xFF;
        byte[] ctype = new byte[clen_type];
        System.arraycopy(hs.data, offset, ctype, 0, clen_type);
        offset += clen_type;
        int clen_dnames = ((hs.data[offset++] & 0xFF) << 8) +
                          (hs.data[offset++] & 0xFF);
        byte[] namebytes = new byte[clen_dnames];

        System.arraycopy(hs.data, offset, namebytes, 0, clen_dnames);
        offset += clen_dnames;

        // If the names fail to parse, the error is only logged and acceptedIssuers keeps whatever
        // it held before.
        try {
            hs.acceptedIssuers =
                                X500Name.parseNames(namebytes);
        }
        catch(CertificateParsingException ex) {
            if(Debug.ex) {
                Debug.ex(ex);
            }
        }
       
	X509Certificate clientCert=null;
	if (sock.getCertificateManager() != null) {
            hs.clientCertificateChain =
			sock.getCertificateManager().
				selectName(hs.acceptedIssuers);
	    
            if (hs.clientCertificateChain != null) {
                hs.clientCertificate = hs.clientCertificateChain[0];
	    }
        }

        if ((hs.clientCertificate == null) && 
            (SSLSocket.getCertificateCallback() != null)) {
	    hs.clientCertificateChain = 
	        SSLSocket.getCertificateCallback().selectName(
							    hs.acceptedIssuers);
	    if (hs.clientCertificateChain != null) {
	        hs.clientCertificate = hs.clientCertificateChain[0];
	    }
        }
        hs.next = next;
	// The shared offset is advanced from its value on entry; the local offset used for parsing is
	// not written back.
	hs.offset += length - 4; //Skipable
    }
}
