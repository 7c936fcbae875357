package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class V2ClientMasterKey extends ClientHandshake {
	private HandshakeState handState;
	
/**
* The C->S V2ClientMasterKey class.
*/
	V2ClientMasterKey(
		SessionState sesState,
		ConnectionState conState,
		HandshakeState handState)
	{
		super(2
			, sesState, conState);
		this.handState = handState;
	}

/**
* Build the binary form of the recipient. 
*
* @return the data to send.
*/
	byte[] toByteArray() throws IOException {
		byte clientMasterKeyBytes[] = new byte[0];
		ByteArrayOutputStream con = new ByteArrayOutputStream();
		byte[] masterKey = new byte[sesState.keySize];
		Util.secureRandom(masterKey, 0, masterKey.length);
		sesState.masterSecret = masterKey;
		con.write(super.toByteArray());
		con.write(Util.toByteArray(sesState.cipherSuite, 3));
		byte[] pmtLen = new byte[6];
		pmtLen[0] = 0;
		pmtLen[1] = 0;
		pmtLen[2] = 0;
		pmtLen[3] = 0;
		pmtLen[4] = 0;
		pmtLen[5] = 0;
		// Each part stays null unless it is set below, and a null part gets a zero length and is
		// not written.
		byte[] clearKey = null;
		byte[] encryptEqK = null;
		byte[] locIV = null;
		// Only key exchange 1 produces key parts; for any other value, just the header, the suite
		// and six zero bytes are sent.
		if (handState.keyExchange == 1)
		{
			byte keyClr[] = masterKey;
			// When keySize exceeds keyMaterial, the leading overLap bytes go in the clear and only
			// the last keyMaterial bytes are encrypted: for example, keySize 16 and keyMaterial 5
			// give 11 clear bytes and 5 encrypted bytes.
			int overLap = sesState.keySize - sesState.keyMaterial;
			if (overLap > 0) {
				clearKey = new byte[overLap];
				System.arraycopy(masterKey, 0, clearKey, 0, overLap);
				keyClr = new byte[sesState.keyMaterial];
				System.arraycopy(masterKey, overLap, keyClr, 0
					, sesState.keyMaterial);
			}
			encryptEqK = Util.encryptRSAPKCS1(keyClr,
				sesState.serverPublicKey);
			if (sesState.IVSize > 0) {
				locIV = new byte[sesState.IVSize];
				Util.secureRandom(locIV, 0, locIV.length);
				// One random IV is stored for both directions.
				sesState.clientWriteIV = locIV;
				sesState.serverWriteIV = locIV;
			}
		}
		if (clearKey != null) {
			// Each length is a big-endian 16-bit pair, so a 128-byte encrypted key is written as
			// 0x00 and 0x80.
			pmtLen[0] = (byte)((clearKey.length >> 8) & 0xff);
			pmtLen[1] = (byte)(clearKey.length & 0xff);
		}
		if (encryptEqK != null) {
			pmtLen[2] = (byte)((encryptEqK.length >> 8) & 0xff);
			pmtLen[3] = (byte)(encryptEqK.length & 0xff);
		}
		if (locIV != null) {
			pmtLen[4] = (byte)((locIV.length >> 8) & 0xff);
			pmtLen[5] = (byte)(locIV.length & 0xff);
		}
		con.write(pmtLen);
		// Parts follow in the same order as their lengths in pmtLen.
		if (clearKey != null) con.write(clearKey);
		if (encryptEqK != null) con.write(encryptEqK);
		if (locIV != null) con.write(locIV);
		clientMasterKeyBytes = con.toByteArray();
		con.close();
		return clientMasterKeyBytes;
	}
}
