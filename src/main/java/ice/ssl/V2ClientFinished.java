/*
 * Builds the client-finished message of the version 2 handshake: the ClientHandshake header with
 * type 3, followed by the bytes held in conState.serverRandom.
 */
package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class V2ClientFinished extends ClientHandshake {
	private HandshakeState handState;
	
/**
* The C->S V2ClientFinished class.
*/
	V2ClientFinished(
		SessionState sesState,
		ConnectionState conState,
		HandshakeState handState)
	{
		super(3, sesState, conState);
		this.handState = handState;
	}

/**
* Build the binary form of the recipient. 
*
* @return the data to send.
*/
	byte[] toByteArray() throws IOException {
		byte[] clientFinishedBytes = new byte[0];
		ByteArrayOutputStream con = new ByteArrayOutputStream();
		con.write(super.toByteArray());
		// serverRandom must already be set when this runs, because writing a null array throws.
		con.write(conState.serverRandom);
		clientFinishedBytes = con.toByteArray();
		con.close();
		return clientFinishedBytes;
	}
}
