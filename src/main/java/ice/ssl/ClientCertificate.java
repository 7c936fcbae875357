/*
 * Encodes the client's certificate message from the chain chosen while handling the server's
 * certificate request. Each certificate is written with a three-byte length, and the whole list is
 * prefixed by its own three-byte total. Without a client certificate the body is just a zero
 * total.
 */
package ice.ssl;

import ice.cert.CertificateException;
import ice.cert.X509Certificate;
import ice.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ClientCertificate represents an SSL client certificate message.
 */
final class ClientCertificate extends ClientHandshake
{

    /**
     * Handshake state.
     */
    HandshakeState          handState;
 
    /**
     * Creates a <code>ClientCertificate</code> object.
     *
     * @param ss the ssl session state.
     * @param cs the ssl connection state.
     * @param hs the handshake state messages.
     */
    ClientCertificate(SessionState ss,
                                     ConnectionState cs, 
                                     HandshakeState hs)
    {
	super(11, ss, cs);
	
	length = 0;
	handState = hs;
    }

    /**
     * Writes this packet to an array of bytes.
     */
    byte[] toByteArray()   throws IOException
    {
        /* The messages must be written to a separate stream */
	byte[] result = new byte[0];
	ByteArrayOutputStream messages = new ByteArrayOutputStream ();
      	ByteArrayOutputStream out = new ByteArrayOutputStream();
	int certBytesLen = 0;
	
        X509Certificate[] chain = null;
	// The presence test uses clientCertificate, but the bytes come from clientCertificateChain,
	// which CertificateRequest sets together with it.
	if (handState.clientCertificate != null) {
          
            try {
                chain = handState.clientCertificateChain;
                for (int i=0; i<chain.length; i++) {
                   byte[] encoded = chain[i].getEncoded();
                   messages.write(Util.toByteArray (encoded.length, 3));
                   messages.write(encoded);
                   // Each entry counts its encoding plus its three length bytes; e.g. certificates
                   // of 1000 and 500 bytes give certBytesLen 1506 and length 1509.
                   certBytesLen += encoded.length + 3;
                }
            } catch (CertificateException e) {
                /* This should never happen */
		throw new IOException (e.getMessage ());
            }
        } else {
            Debug.trace("Client certificate is null");
        }
        // The extra 3 covers the list-length field written next.
        length = certBytesLen + 3;
	out.write(super.toByteArray ());
	out.write(Util.toByteArray (certBytesLen, 3)); // number of certBytes, each with its 3 byte length
	out.write(messages.toByteArray ());
	result = out.toByteArray ();
	out.close ();

	return result;
    }
}
