/*
 * Wraps one socket, either dialled with connect or adopted through initialize, and reads and
 * writes typed values on it; one of those two must succeed before any send or receive, since every
 * public method first checks the connected flag. Integers and longs are built byte by byte,
 * strings and byte blocks go through a 4-byte length prefix, and byte blocks may span several
 * frames that recvBytes joins until a zero-length frame. Each receive must mirror the peer's
 * matching send in order, because the stream carries no type tags. Lower failures are rethrown as
 * ENOVWebSocketException tagged with the method name.
 */
package com.lanvebex.enovwebviewer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Framed binary protocol over one TCP socket: integers and longs in a platform-dependent byte
 * order, and strings and byte blocks behind a 4-byte length prefix.
 */
public class ENOVWebSocketConnection {
	/**
	 * Gates every operation; it becomes true only after both streams are obtained, so a
	 * half-opened socket never counts as connected.
	 */
	private boolean connected = false;
	private Socket socket;
	private InputStream socketin;
	private OutputStream socketout;

	/*--------------------------------------------------------------------------*/

	public ENOVWebSocketConnection() {
	}

	/*--------------------------------------------------------------------------*/

	public void connect(int port) throws ENOVWebSocketException {
		try {
			// A previous connection is closed first, so one instance never holds two sockets; if
			// the new connection then fails, the flag stays false.
			if (connected)
				close();
			// Connects only to the local machine; the peer is a process on the same host.
			socket = new Socket("localhost", port);
			socketin = socket.getInputStream();
			socketout = socket.getOutputStream();
			connected = true;
		} catch (IOException e) {
			connected = false;
			throw new ENOVWebSocketException(e, "[connect] error");
		}
	}

	/**
	 * Adopts a socket opened elsewhere instead of dialling, then follows the same replace-and-flag
	 * steps as connect.
	 */
	public void initialize(Socket inputSocket) throws ENOVWebSocketException {
		if (inputSocket == null)
			throw new ENOVWebSocketException("[initialize] null input socket");
		try {
			if (connected)
				close();
			socket = inputSocket;
			socketin = socket.getInputStream();
			socketout = socket.getOutputStream();
			connected = true;
		} catch (IOException e) {
			connected = false;
			throw new ENOVWebSocketException(e, "[initialize] error");
		}
	}

	public void close() throws ENOVWebSocketException {
		if (connected) {
			try {
				// The flag is cleared before socket.close, so the instance counts as disconnected
				// even if close throws; in that case the socket and stream fields are left set.
				connected = false;
				socket.close();
				socket = null;
				socketin = null;
				socketout = null;
			} catch (IOException e) {
				throw new ENOVWebSocketException(e, "[close] error");
			}
		} else {
			// Closing an unconnected instance throws, so connect() and initialize() close only
			// when connected.
			throw new ENOVWebSocketException("[close] not connected");
		}
	}

	/*--------------------------------------------------------------------------*/

	private void sendBuffer(byte[] buffer) throws ENOVWebSocketException {
		// A null buffer yields length 0, which the two-argument overload rejects.
		int length = 0;
		if (buffer != null)
			length = buffer.length;
		sendBuffer(buffer, length);
	}

	private void sendBuffer(byte[] buffer, int length)
			throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[sendBuffer] not connected");
		// Empty buffers are refused; zero-length blocks are sent as a lone length prefix by
		// streamBytes.
		if (buffer == null || length <= 0)
			throw new ENOVWebSocketException("[sendBuffer] invalid arguments");
		try {
			// Writes only the first length bytes of the buffer, which lets streamBytes send part
			// of an array.
			socketout.write(buffer, 0, length);
		} catch (IOException e) {
			throw new ENOVWebSocketException(e, "[sendBuffer] write error");
		}
	}

	/**
	 * Fills the whole buffer, looping because a single read may return fewer bytes than asked for.
	 */
	private void recvBuffer(byte[] buffer) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvBuffer] not connected");
		if (buffer == null || buffer.length <= 0)
			throw new ENOVWebSocketException("[recvBuffer] invalid arguments");
		try {
			int size = buffer.length;
			int offset = 0;
			while (size > 0) {
				int length = socketin.read(buffer, offset, size);
				// End of stream before the buffer is full is reported as an error.
				if (length < 0)
					throw new ENOVWebSocketException("[recvBuffer] end of stream");
				offset += length;
				size -= length;
			}
		} catch (IOException e) {
			throw new ENOVWebSocketException(
					"[recvBuffer] read error");
		}
	}

	// reads a payload of the announced length, growing the buffer as data arrives
	private byte[] recvPayload(int length) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvPayload] not connected");
		if (length <= 0)
			throw new ENOVWebSocketException("[recvPayload] invalid length");
		// The first allocation is capped at 64 KiB and doubles only as data arrives, so a large
		// announced length does not reserve memory up front.
		byte[] data = new byte[Math.min(length, 65536)];
		int offset = 0;
		try {
			while (offset < length) {
				// Growth trace for length 200000: start at 65536, then 131072, then min(200000,
				// 262144) = 200000; the long arithmetic keeps the doubling from overflowing int
				// near the upper range.
				if (offset == data.length)
					data = Arrays.copyOf(data,
							(int) Math.min((long) length, (long) data.length * 2));
				int read = socketin.read(data, offset, data.length - offset);
				if (read < 0)
					return offset == data.length ? data : Arrays.copyOf(data, offset);
				offset += read;
			}
		} catch (IOException e) {
			throw new ENOVWebSocketException(
					"[recvPayload] read error");
		}
		return data;
	}

	/*--------------------------------------------------------------------------*/

	// little-endian byte order on Windows, big-endian elsewhere
	public void sendInteger(int value) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[sendInteger] not connected");
		try {
			byte buffer[] = new byte[4];
			// A backslash file separator is taken to mean Windows; the byte order choice must
			// match the peer's native order.
			if (File.separatorChar == '\\') {
				// Example for 0x01020304: this branch gives bytes 04 03 02 01, the other branch 01
				// 02 03 04.
				buffer[3] = (byte) ((value >> 24) & 0xFF);
				buffer[2] = (byte) ((value >> 16) & 0xFF);
				buffer[1] = (byte) ((value >> 8) & 0xFF);
				buffer[0] = (byte) (value & 0xFF);
			} else {
				buffer[0] = (byte) ((value >> 24) & 0xFF);
				buffer[1] = (byte) ((value >> 16) & 0xFF);
				buffer[2] = (byte) ((value >> 8) & 0xFF);
				buffer[3] = (byte) (value & 0xFF);
			}
			sendBuffer(buffer);
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[sendInteger] send error");
		}
	}

	public int recvInteger() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvInteger] not connected");
		try {
			byte buffer[] = new byte[4];
			recvBuffer(buffer);
			int retval = 0;
			if (File.separatorChar == '\\') {
				// Masking with 0xFF stops sign extension; without it a byte 0xFF would become -1
				// and set every upper bit of the result.
				retval = ((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16)
						| ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
			} else {
				retval = ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16)
						| ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
			}
			return retval;
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[recvInteger] recv error");
		}
	}

	/*--------------------------------------------------------------------------*/

	public void sendLong(long value) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[sendLong] not connected");
		try {
			// Same byte-order choice as sendInteger, spread over 8 bytes.
			byte buffer[] = new byte[8];
			if (File.separatorChar == '\\') {
				buffer[7] = (byte) ((value >> 56) & 0xFF);
				buffer[6] = (byte) ((value >> 48) & 0xFF);
				buffer[5] = (byte) ((value >> 40) & 0xFF);
				buffer[4] = (byte) ((value >> 32) & 0xFF);
				buffer[3] = (byte) ((value >> 24) & 0xFF);
				buffer[2] = (byte) ((value >> 16) & 0xFF);
				buffer[1] = (byte) ((value >> 8) & 0xFF);
				buffer[0] = (byte) (value & 0xFF);
			} else {
				buffer[0] = (byte) ((value >> 56) & 0xFF);
				buffer[1] = (byte) ((value >> 48) & 0xFF);
				buffer[2] = (byte) ((value >> 40) & 0xFF);
				buffer[3] = (byte) ((value >> 32) & 0xFF);
				buffer[4] = (byte) ((value >> 24) & 0xFF);
				buffer[5] = (byte) ((value >> 16) & 0xFF);
				buffer[6] = (byte) ((value >> 8) & 0xFF);
				buffer[7] = (byte) (value & 0xFF);
			}
			sendBuffer(buffer);
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[sendLong] send error");
		}
	}

	public long recvLong() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvLong] not connected");
		try {
			byte buffer[] = new byte[8];
			recvBuffer(buffer);
			long retval = 0;
			if (File.separatorChar == '\\') {
				// Each byte is cast to long before shifting, because an int shift by 56 uses only
				// the low five bits of the count and would act as a shift by 24.
				retval = ((long) (buffer[7] & 0xFF) << 56)
						| ((long) (buffer[6] & 0xFF) << 48)
						| ((long) (buffer[5] & 0xFF) << 40)
						| ((long) (buffer[4] & 0xFF) << 32)
						| ((long) (buffer[3] & 0xFF) << 24)
						| ((long) (buffer[2] & 0xFF) << 16)
						| ((long) (buffer[1] & 0xFF) << 8)
						| ((long) (buffer[0] & 0xFF));
			} else {
				retval = ((long) (buffer[0] & 0xFF) << 56)
						| ((long) (buffer[1] & 0xFF) << 48)
						| ((long) (buffer[2] & 0xFF) << 40)
						| ((long) (buffer[3] & 0xFF) << 32)
						| ((long) (buffer[4] & 0xFF) << 24)
						| ((long) (buffer[5] & 0xFF) << 16)
						| ((long) (buffer[6] & 0xFF) << 8)
						| ((long) (buffer[7] & 0xFF));
			}
			return retval;
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[recvLong] recv error");
		}
	}

	/*--------------------------------------------------------------------------*/

	// strings travel as a length prefix followed by NUL-terminated UTF-8 bytes
	public void sendString(String value) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[sendString] not connected");
		try {
			if (value == null) {
				sendInteger(0);
			} else {
				// Length counts the terminating NUL; null is sent as length 0, so null and empty
				// strings differ on the wire (0 versus 1).
				byte dummy[] = value.getBytes("UTF-8");
				// Example: "hi" encodes to 2 bytes, so the buffer holds 3 bytes and the prefix
				// sent is 3.
				byte buffer[] = new byte[dummy.length + 1];
				System.arraycopy(dummy, 0, buffer, 0, dummy.length);
				buffer[dummy.length] = 0;
				sendInteger(buffer.length);
				sendBuffer(buffer);
			}
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[sendString] send error");
		} catch (UnsupportedEncodingException e) {
			throw new ENOVWebSocketException(e,
					"[sendString] UTF-8 not available");
		}
	}

	public String recvString() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvString] not connected");
		try {
			// Expects the framing written by sendString: a length that counts the NUL, then the
			// bytes.
			int length = recvInteger();
			if (length == 0)
				return null;
			if (length < 0)
				throw new ENOVWebSocketException("[recvString] invalid length");
			byte buffer[] = recvPayload(length);
			// length - 1 drops the trailing NUL; length 1 therefore gives an empty string, and a
			// payload cut short by end of stream decodes only the bytes that arrived.
			String retval = new String(buffer, 0,
					Math.min(buffer.length, length - 1), "UTF-8");
			return retval;
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[recvString] recv error");
		} catch (UnsupportedEncodingException e) {
			throw new ENOVWebSocketException(e,
					"[recvString] UTF-8 not available");
		}
	}

	/*--------------------------------------------------------------------------*/
	public void sendBytes(byte[] value) throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[sendBytes] not connected");
		try {
			// A null or empty array produces a single 0 prefix, which is itself the terminator, so
			// both come back from recvBytes as null.
			streamBytes(value);
			// A non-empty block is followed by a zero-length frame that marks the end for
			// recvBytes.
			if (value != null && value.length > 0)
				streamBytes(null);
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[sendBytes] send error");
		}
	}

	public byte[] recvBytes() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvBytes] not connected");
		try {
			byte[] retval = null;
			// Example: frames of 3 and 2 bytes followed by a 0 frame give one 5-byte array; each
			// new frame is appended by copying into a larger array.
			byte[] buffer = unstreamBytes();
			// Concatenates frames until a zero-length one; returns null when the first frame is
			// already empty.
			while (buffer != null && buffer.length > 0) {
				if (retval == null) {
					retval = new byte[buffer.length];
					System.arraycopy(buffer, 0, retval, 0, buffer.length);
				} else {
					byte[] dummy = new byte[retval.length + buffer.length];
					System.arraycopy(retval, 0, dummy, 0, retval.length);
					System.arraycopy(buffer, 0, dummy, retval.length,
							buffer.length);
					retval = dummy;
				}
				buffer = unstreamBytes();
			}
			return retval;
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[recvBytes] recv error");
		}
	}

	/*--------------------------------------------------------------------------*/

	public void streamBytes(byte[] value) throws ENOVWebSocketException {
		int length = 0;
		if (value != null)
			length = value.length;
		streamBytes(value, length);
	}

	/**
	 * Public so callers can send a block as several frames and end it with streamBytes(null),
	 * which recvBytes joins; a length below value.length sends only that prefix of the array.
	 */
	public void streamBytes(byte[] value, int length)
			throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[streamBytes] not connected");
		try {
			if (value == null || length <= 0) {
				sendInteger(0);
			} else {
				sendInteger(length);
				sendBuffer(value, length);
			}
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[streamBytes] send error");
		}
	}

	public byte[] unstreamBytes() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[unstreamBytes] not connected");
		byte[] retval = null;
		try {
			int length = recvInteger();
			// Zero or negative lengths yield null, which recvBytes reads as the terminator.
			if (length > 0) {
				// The payload may be shorter than length if the stream ends early, since
				// recvPayload returns what it read.
				retval = recvPayload(length);
			}
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e,
					"[unstreamBytes] recv error");
		}
		return retval;
	}

	/**
	 * Reads one integer with the same byte order as recvInteger, adding its own tag to the error
	 * chain.
	 */
	public int recvLoopId() throws ENOVWebSocketException {
		if (!connected)
			throw new ENOVWebSocketException("[recvLoopId] not connected");
		int ret = 0;
		try {
			ret = recvInteger();
		} catch (ENOVWebSocketException e) {
			throw new ENOVWebSocketException(e, "[recvLoopId] recv error");
		}
		return ret;
	}
}
