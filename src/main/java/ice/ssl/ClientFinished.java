/*
 * Builds the client's Finished handshake message: the ClientHandshake header followed by a hash
 * over all handshake messages recorded so far in handState.messages, keyed with the session master
 * secret. On the SSL 3.0 path (nowProto 2), each of two digests produces an inner and an outer
 * hash, and the two results are written back to back. Otherwise the TLS PRF yields a 12-byte body.
 */
package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class ClientFinished extends ClientHandshake
{
	private HandshakeState handState;

	private static final byte[] CLIENT = {};


	ClientFinished(SessionState sesState, ConnectionState conState, HandshakeState h)
	{
		super(CLIENT_FINISHED, sesState, conState);

		handState = h;

		// Fixed body length placed in the header; it is not recomputed from the bytes written
		// below.
		length=36;
	}

	byte[] toByteArray() throws IOException
	{
		String digestName="";
		String digestName2="SHA";

		byte[] data = new byte[0];
		MessageDigest md5=null;
		MessageDigest sha=null;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// write type and length
		bytes.write(super.toByteArray());


		/*
		* get the Digest engine
		*/
		try {
			md5 = MessageDigest.getInstance(digestName);
			sha = MessageDigest.getInstance(digestName2);
		} catch(NoSuchAlgorithmException ex) {
			throw new java.lang.SecurityException("Algorithm not found : "+((md5==null)?digestName:digestName2)+" digest");
		}

		// calculate and write signature (SSL 3.0)
		if(sesState.nowProto==2) {
			MessageDigest[] digests={md5,sha};
			MessageDigest digest;
			for (int dl=0; dl<digests.length; dl++) {
				digest=digests[dl];

				// Each engine is reset before both its inner and its outer pass. pad1 and pad2 are
				// cut to 48 bytes for md5 and 40 for sha, and the inner result feeds the outer
				// hash.
				digest.reset();
				digest.update(handState.messages.toByteArray());
				digest.update(CLIENT);
				digest.update(sesState.masterSecret);
				digest.update(Util.pad1, 0, ((digest==md5)?(48):(40)));
				data=digest.digest();

				digest.reset();
				digest.update(sesState.masterSecret);
				digest.update(Util.pad2, 0, ((digest==md5)?(48):(40)));
				digest.update(data);
				data=digest.digest();

				bytes.write(data);
			}
		}
		else {
			md5.reset();
			md5.update(handState.messages.toByteArray());

			sha.reset();
			sha.update(handState.messages.toByteArray());

			// The PRF is seeded with the md5 hash followed by the sha hash of the same message
			// bytes, under the label client finished.
			data = Util.prf(12, sesState.masterSecret, "client finished", Util.concat(md5.digest(), sha.digest()));
			bytes.write(data);
		}

                data = bytes.toByteArray();

		bytes.close();

		/*
		* FINISHED
		*/
		return data;
	}
}
