package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class V2ClientHello extends ClientHandshake {
	private static final int CHALLENGE_LENGTH = 16;
	private int[] cipherSuiteList;
	
/**
* The C->S V2ClientHello class.
*/
	public V2ClientHello(
		SessionState sesState,
		ConnectionState conState,
		int[] cipherSuiteList)
	{
		super(1, sesState, conState);
		this.cipherSuiteList = cipherSuiteList;
	}

/**
* Build the binary form of the recipient. 
*
* @return the data to send.
*/
	public byte[] toByteArray() throws IOException {
		byte[] clientHelloBytes = new byte[0];
		ByteArrayOutputStream con = new ByteArrayOutputStream();
		con.write(super.toByteArray());
		byte[] value = new byte[8];
		int nowProto = SSLSocket.highestProto;
		// A non-empty cached session ID means the session is being resumed, so the version saved
		// with that session replaces the highest supported one.
		if (sesState.sessionID.length > 0) {
			nowProto = sesState.nowProto;
		}
		// Version 1 is written as the bytes 0 and 2, versions 2 and 4 get their bytes from Util,
		// and any other value leaves both bytes zero.
		if (nowProto == 1) {
			value[0] = 0;
			value[1] = 2;
		} else if (nowProto == 2) {
			value[0] = (byte)Util.majorVersion(2);
			value[1] = (byte)Util.minorVersion(2);
		} else if (nowProto == 4) {
			value[0] = (byte)Util.majorVersion(4);
			value[1] = (byte)Util.minorVersion(4);
		}

		// Lengths are big-endian 16-bit pairs: for example, 5 suites take 15 bytes, written as 0
		// and 15.
		value[2] = (byte) ((cipherSuiteList.length * 3) >> 8);
		value[3] = (byte)((cipherSuiteList.length * 3) & 0xff);
		value[4] = (byte) (sesState.sessionID.length >> 8);
		value[5] = (byte)(sesState.sessionID.length & 0xff);
		// The challenge length of 16 fits in the low byte, so the high byte is zero.
		value[6] = 0;
		value[7] = CHALLENGE_LENGTH;
		con.write(value);
		for (int i = 0; i < cipherSuiteList.length; i++)
			con.write(Util.toByteArray(cipherSuiteList[i], 3));
		if (sesState.sessionID.length > 0)
			con.write(sesState.sessionID);
		byte[] myRandom = new byte[CHALLENGE_LENGTH];
		Util.secureRandom(myRandom);
		con.write(myRandom);
		// The challenge just sent is kept in conState so it can be read back from there.
		conState.clientRandom = myRandom;
		clientHelloBytes = con.toByteArray();
		con.close();
		return clientHelloBytes;
	}
}
