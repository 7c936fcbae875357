/*
 * Builds the ClientKeyExchange message, and toByteArray also derives the session master secret.
 * handState.keyExchange selects the path. Value 1 sends a random premaster secret encrypted with
 * the server's RSA key. Values 2 to 9 use Diffie-Hellman, either through the client certificate's
 * DH key when its parameters match the server's, or through a freshly generated key pair whose
 * public value is sent. calculateMasterSecret needs conState.clientRandom and serverRandom, so
 * both must already be set.
 */
package ice.ssl;

import ice.crypto.DHKeyAgreement;
import ice.crypto.DHKeyPairGenerator;
import ice.crypto.DHParameterSpec;
import ice.crypto.DHPublicKey;
import ice.crypto.RSAPublicKey;
import ice.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class ClientKeyExchange extends ClientHandshake
{
	private HandshakeState handState;

	ClientKeyExchange(SessionState sesState, ConnectionState conState, HandshakeState h)
	{
		super(CLIENT_KEY_EXCHANGE, sesState, conState);

		handState = h;

        // set length
		if (h.keyExchange==1) {

			// RSA: get modulus length in bytes
			RSAPublicKey rsaKey = (RSAPublicKey) sesState.serverPublicKey;
           		// Modulus length in bytes rounded up, which is the size of the PKCS#1 ciphertext:
           		// a 1024-bit modulus gives (1023/8)+1 = 128, and a 1025-bit one gives (1024/8)+1 =
           		// 129.
           		length = ((rsaKey.getModulus().bitLength() - 1) / 8) + 1;

		} else if (h.keyExchange==7
			|| h.keyExchange==6
			|| h.keyExchange==9
			|| h.keyExchange==8) {

			if (Debug.trace) Debug.trace("WARNING: I don't know how to calculate the length field !");
		}

	}

	byte[] toByteArray() throws IOException
	{
		byte[] data = new byte[0];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// write type and length
		bytes.write(super.toByteArray());
		byte[] premastersecret = null;

		// with a client certificate, agree on the secret with the certificate's DH key
		// when its parameters match the server's
	          if ((handState.clientCertificate!=null)
	                && ((handState.keyExchange==3)
	                   || (handState.keyExchange==2)
	                   || (handState.keyExchange==5)
	                   || (handState.keyExchange==4)))
			{
				DHPublicKey dhKey = (DHPublicKey) handState.clientCertificate.getPublicKey();
				DHPublicKey dhKeyServ = (DHPublicKey) sesState.serverPublicKey;
				DHParameterSpec dhSpecC =dhKey.getParams();
				DHParameterSpec dhSpecS =dhKeyServ.getParams();

				// L, P and G must all be equal; otherwise premastersecret stays null and the
				// generated key pair path below runs instead.
				if((dhSpecC.getL()==dhSpecS.getL())&&
					dhSpecC.getP().equals(dhSpecS.getP())&&
									dhSpecC.getG().equals(dhSpecS.getG())){

					DHKeyAgreement keyAgreement = new DHKeyAgreement();
					try
					{
						// The private key comes from the certificate callback. When a secret is
						// agreed here, the body stays empty, because the DH branch below then
						// skips writing a public value.
						keyAgreement.engineInit(SSLSocket.getCertificateCallback().supplyPrivateKey(handState.clientCertificate), Util.getSecureRandom());
						keyAgreement.engineDoPhase(dhKeyServ, true);

					}
					catch (InvalidKeyException ex)
					{
						if (Debug.ex) Debug.ex(ex);
						if (Debug.trace) Debug.trace("WARNING: Invalid Key in DH key agreement");
						throw new IOException("Invalid key in DH key agreement: " + ex.getMessage());
					}
					premastersecret =  keyAgreement.engineGenerateSecret();
				}
			}

		// The 48-byte premaster secret is 2 version bytes from nowProto followed by 46 random
		// bytes, and it is encrypted whole under the server key.
		if (handState.keyExchange==1) {

				// create the random 48 bytes
				premastersecret = new byte[48];
				// write first 2 bytes as version
				premastersecret[0] = (byte)Util.majorVersion(sesState.nowProto);
				premastersecret[1] = (byte)Util.minorVersion(sesState.nowProto);
				// write the others bytes randomly
				Util.secureRandom(premastersecret, 2, 46);

				// encrypt randomly generated premastersecret with the server's public key
				data = Util.encryptRSAPKCS1(premastersecret, sesState.serverPublicKey);

				// write data
				bytes.write(data);

				/*
				* CLIENT KEY EXCHANGE
				*/
				data = bytes.toByteArray();
				bytes.close();

				// Derivation uses the plain premaster secret, not the encrypted bytes, and runs
				// after the message bytes are taken.
				calculateMasterSecret(premastersecret);

		} else if ((handState.keyExchange==7)
                       	|| (handState.keyExchange==6)
                       	|| (handState.keyExchange==9)
			|| (handState.keyExchange==8)
                       	|| (handState.keyExchange==3)
                       	|| (handState.keyExchange==2)
                       	|| (handState.keyExchange==5)
                       	|| (handState.keyExchange==4)) {

			// Null here means no certificate-based agreement happened, so a key pair is generated
			// on the server's DH parameters.
			if(premastersecret==null){

				// Diffie-Hellman
				//

				KeyPairGenerator keyGen = null;

				try
				{
					keyGen = KeyPairGenerator.getInstance("");
				}
				catch (NoSuchAlgorithmException ex)
				{
					throw new java.lang.SecurityException("Key agreement algorithm DH not found");
				}

				DHKeyPairGenerator dhKeyGen = (DHKeyPairGenerator) keyGen;

				dhKeyGen.init(((DHPublicKey) sesState.serverPublicKey).getParams());

				KeyPair dhKeyPair = keyGen.generateKeyPair();


				// write the Diffie-Hellman public value
				DHPublicKey dhPublic = (DHPublicKey)dhKeyPair.getPublic();
				// Y is written as BigInteger.toByteArray gives it, a big-endian two's-complement
				// form that can start with an extra zero byte, with no length prefix.
				byte[] dhMudulus = dhPublic.getY().toByteArray();
				bytes.write(dhMudulus);

				DHKeyAgreement keyAgreement = new DHKeyAgreement();
				try
				{
					keyAgreement.engineInit(dhKeyPair.getPrivate(), Util.getSecureRandom());
					keyAgreement.engineDoPhase(sesState.serverPublicKey, true);
				}
				catch (InvalidKeyException ex)
				{
					if (Debug.ex) Debug.ex(ex);
					if (Debug.trace) Debug.trace("WARNING: Invalid Key in DH key agreement");
					throw new IOException("Invalid key in DH key agreement: " + ex.getMessage());
				}

				premastersecret = keyAgreement.engineGenerateSecret();
			}

			/*
			* CLIENT KEY EXCHANGE
			*/
			data = bytes.toByteArray();
			bytes.close();

			calculateMasterSecret(premastersecret);

        	} else {

			// Any other keyExchange value writes only the header.
			data = bytes.toByteArray();
			bytes.close();
			calculateMasterSecret(premastersecret);

		}

		return data;
	}

	private void calculateMasterSecret(byte[] premastersecret) {

		int i;

		// Every nowProto except 2 takes the TLS path: the PRF gives 48 bytes labelled master
		// secret over clientRandom followed by serverRandom.
		if (sesState.nowProto!=2) {

			// TLS

			sesState.masterSecret = Util.prf(48, premastersecret, "master secret",
				Util.concat(conState.clientRandom, conState.serverRandom));

		} else {

			// SSL v3.0

			String digestName="";
			String digestName2="SHA";

			MessageDigest md5=null;
			MessageDigest sha=null;

			/*
			* get the Digest engine
			*/
			try {
				md5 = MessageDigest.getInstance(digestName);
				sha = MessageDigest.getInstance(digestName2);
			} catch(NoSuchAlgorithmException ex) {
				throw new java.lang.SecurityException("Algorithm not found : "+((md5==null)?digestName:digestName2)+" digest");
		}

			// Three labels of lengths 1, 2 and 3, one for each 16-byte slice of the master secret.
			byte[][] sigLetters={{0x41}, {0x42, 0x42}, {0x43, 0x43, 0x43}};

			// calculate key
			for(i=0; i<sigLetters.length; i++) {
				byte[] data;
				sha.reset();
				sha.update(sigLetters[i]);
				sha.update(premastersecret);
				sha.update(conState.clientRandom);
				sha.update(conState.serverRandom);
				data=sha.digest();

				md5.reset();
				md5.update(premastersecret);
				md5.update(data);

				// Copies into the existing sesState.masterSecret array, which must already hold at
				// least 48 bytes; this branch does not allocate it.
				System.arraycopy(md5.digest(), 0, sesState.masterSecret, i*16, 16);
			}
		}

	}
}
