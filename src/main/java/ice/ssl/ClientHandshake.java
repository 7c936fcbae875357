/*
 * Base for client handshake messages: it holds the type, the body length and the shared session
 * and connection state, and writes the header that each subclass puts before its body.
 */
package ice.ssl;

import java.io.IOException;

abstract class ClientHandshake
{
	protected int messageType;
	protected int length;

	protected SessionState sesState;
	protected ConnectionState conState;

	static final int CLIENT_HELLO = 1;
	static final int CERTIFICATE = 11;
	static final int CERTIFICATE_VERIFY = 15;
	static final int CLIENT_KEY_EXCHANGE = 16;
	static final int CLIENT_FINISHED = 20;


	//SSLv2 messages
	static final int V2_CLIENT_HELLO = 1;
	/**
	 * These SSLv2 codes reuse numbers of the v3 ones (hello is 1 in both), so the meaning of
	 * messageType depends on sesState.nowProto.
	 */
	static final int V2_CERTIFICATE = 8;
	static final int V2_CLIENT_MASTER_KEY = 2;
	static final int V2_CLIENT_FINISHED = 3;


	ClientHandshake(int messageType, SessionState sesState, ConnectionState conState)
	{
		this.messageType = messageType;
		this.sesState = sesState;
		this.conState = conState;

	}

	/**
	 * With nowProto 1 the header is only the type byte. Otherwise it is four bytes: the type, then
	 * getLength() in bytes 1 to 3, so length must be set before this is called.
	 */
	byte[] toByteArray() throws IOException
	{
		byte[] data;

        /*
         * SSL2 does not have Length in the prefix to the data 
         */
        if (sesState.nowProto == 1) {

		data = new byte[1];
		data[0] = (byte)messageType;
        }
        else
        {
		data = new byte[4];
		data[0] = (byte)messageType;
		Util.toByteArray(getLength(), data, 1, 3);
        }

		return data;
	}

	protected int getLength()
	{
		return length;
	}
}
