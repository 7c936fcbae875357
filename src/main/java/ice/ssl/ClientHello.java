/*
 * Serializes the ClientHello: version, client random, session ID, offered cipher suites and
 * compression methods. It also saves the 32-byte client random in conState for later key
 * derivation.
 */
package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

final class ClientHello extends ClientHandshake
{
	private int[] cipherSuiteList;
	private int[] compressionMethods;

	ClientHello(SessionState sesState, ConnectionState conState, int[] cipherSuiteList, int[] compressionMethods)
	{
		super(CLIENT_HELLO, sesState, conState);

		this.cipherSuiteList = cipherSuiteList;
		this.compressionMethods = compressionMethods;

		// 35 covers 2 version bytes, 32 random bytes and the session ID length byte; 2 is the
		// suite list length field and 1 the method count byte. Example: an empty session ID, 3
		// suites and 1 method give 35+0+2+6+1+1 = 45.
		length = 35+sesState.sessionID.length+2+cipherSuiteList.length*2+1+compressionMethods.length;
	}

	byte[] toByteArray() throws IOException
	{
		byte[] data = new byte[0];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// write type and length
		bytes.write(super.toByteArray());


		// write version
		data = new byte[2];
		// Offers SSLSocket.highestProto, not the session's current nowProto.
		data[0] = (byte)Util.majorVersion(SSLSocket.highestProto);
		data[1] = (byte)Util.minorVersion(SSLSocket.highestProto);
		bytes.write(data);

		// write random
		long now = (new Date()).getTime();
		// Seconds since the epoch, truncated to int, fill the first 4 of the 32 random bytes.
		byte[] gmtUnixTime = Util.toByteArray((int)(now/1000L), 4);
		bytes.write(gmtUnixTime);

		data = new byte[28];
		Util.secureRandom(data);
		bytes.write(data);

		// clientRandom is rebuilt on each toByteArray call from the same bytes just written, so
		// the sent random and the saved copy agree.
		conState.clientRandom = new byte[32];
		System.arraycopy(gmtUnixTime, 0, conState.clientRandom, 0, 4);
		System.arraycopy(data, 0, conState.clientRandom, 4, 28);

		// write sessionID
		bytes.write((byte)sesState.sessionID.length);
		bytes.write(sesState.sessionID);

		// write cipherSuiteList & compressionMethods
		bytes.write(Util.toByteArray(cipherSuiteList.length*2, 2));
		// Each suite takes 2 bytes, matching the cipherSuiteList.length*2 length field above.
		for (int i=0; i<cipherSuiteList.length; i++)
		{
			bytes.write(Util.toByteArray(cipherSuiteList[i], 2));
		}

		bytes.write((byte)compressionMethods.length);
		for (int j=0; j<compressionMethods.length; j++)
		bytes.write((byte)compressionMethods[j]);

		/*
		* CLIENT HELLO
		*/
		data = bytes.toByteArray();
		bytes.close();

		return data;
	}
}
