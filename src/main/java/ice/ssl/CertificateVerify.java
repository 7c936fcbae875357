/*
 * Builds the client's certificate-verify message. It hashes all handshake messages collected in
 * HandshakeState, signs the digest with the client certificate's private key and prefixes the
 * result with the inherited handshake header. Only the RSA path produces a signature; otherwise
 * the body stays empty.
 */
package ice.ssl;

import ice.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * CertificateVerify represents a Certificate Verify message.
 */
final class CertificateVerify extends ClientHandshake
{
    private HandshakeState handState;

    CertificateVerify(SessionState ss, ConnectionState cs, HandshakeState hs)
    {
	super(15, ss, cs);
	length = 0;
	handState = hs;
    }
    byte[] toByteArray()
    {
 	byte[] result = new byte[0];
	
        
	try {
	    ByteArrayOutputStream out = new ByteArrayOutputStream ();
	    ByteArrayOutputStream dig_message = new ByteArrayOutputStream ();
	    ByteArrayOutputStream messages = new ByteArrayOutputStream ();
            boolean rsa = false;
	    
	    if ((handState.keyExchange == 1) || 
		(handState.keyExchange == 1)) 
		rsa = true;
    
            MessageDigest md5 = null; 
            MessageDigest sha = null;
 
	    try {
		md5 = MessageDigest.getInstance("MD5");
		sha = MessageDigest.getInstance("SHA");
	    } catch (NoSuchAlgorithmException algEx) {
		throw new SecurityException(
		    "Algorithm not found : " + 
		    ((md5 == null) ? "MD5" : "SHA") + " digest");
	    }
            // When nowProto is 2, each digest is computed in two passes: hash(messages,
            // masterSecret, pad1), then hash(masterSecret, pad2, inner digest). MD5 uses 48 pad
            // bytes and SHA uses 40; with RSA both run, giving 16 + 20 = 36 bytes.
            if (sesState.nowProto == 2)  {  
		MessageDigest[] md = new MessageDigest[2];
		md[0] = md5;
		md[1] = sha;
		int loop = 1;
		if (rsa) loop = 2;
		for (int i = 0; i<loop; i++) {
		    md[i].update(handState.messages.toByteArray());
		    md[i].update(sesState.masterSecret);
		    md[i].update(Util.pad1, 0, i==0 ? 48 : 40);
		    byte[] digest = md[i].digest ();
		    
		    md[i].reset();
		    md[i].update(sesState.masterSecret);
		    md[i].update(Util.pad2, 0, i==0 ? 48 : 40);
		    md[i].update(digest);
		    messages.write(md[i].digest());
		}
	    } else {
		// For other protocol values the plain SHA digest of the messages comes first, and the MD5
		// digest follows only with RSA.
		sha.reset ();
		sha.update(handState.messages.toByteArray ());
		messages.write(sha.digest ());
		if (rsa) {
                    md5.reset ();
		    md5.update(handState.messages.toByteArray ());
		    messages.write(md5.digest ());
		}
	    }
	    if (rsa) {
		byte[] msg = messages.toByteArray();
		byte[] sig = (byte[])null;
                
		// The key comes from the global CertificateCallback, not from the socket's
		// CertificateManager, for the certificate chosen while handling CertificateRequest.
		sig = Util.encryptRSAPKCS1(msg,
			SSLSocket.getCertificateCallback().
			    supplyPrivateKey(handState.clientCertificate));
		/* Write signature length */
		dig_message.write(Util.toByteArray (sig.length, 2));
		dig_message.write(sig);
	    } else { // DSA
		if(Debug.trace){
		    Debug.trace("WARNING: Certificate verify message not"+
			" yet implemented for DSA");
		}
	    }
	    byte[] sigmsg = dig_message.toByteArray();
	    
	    dig_message.close();
	    // length is set to the signature block size before the inherited header is written.
	    length = sigmsg.length;
	    out.write(super.toByteArray());
	    out.write(sigmsg);
	    result = out.toByteArray();
	    out.close ();
	} catch (IOException e) { }
	
	// An IOException anywhere above leaves result as an empty array.
	return result;
    }
}
