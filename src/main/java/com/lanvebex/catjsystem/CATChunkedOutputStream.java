/*
 * Frames each write as an HTTP/1.1 chunk on the wrapped stream and writes the terminating
 * zero-length chunk on endOfStream. After endOfStream every write throws. The inherited close does
 * not write the last chunk, so callers end the body with endOfStream first.
 */
package com.lanvebex.catjsystem;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an HTTP/1.1 body in the chunked transfer coding: each write becomes one chunk (its
 * length in hexadecimal, CRLF, the data, CRLF), and endOfStream writes the last, empty chunk.
 */
public class CATChunkedOutputStream extends FilterOutputStream
{
	private static final byte[] CRLF = { '\r', '\n' };

	private boolean _ended = false;

	public CATChunkedOutputStream(OutputStream iOut)
	{
		super(iOut);
	}

	public void write(int b) throws IOException
	{
		// Each single byte becomes its own chunk: "1", CRLF, the byte, CRLF.
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		if (_ended)
			throw new IOException("Chunked stream already ended");
		// An empty write is dropped, because a zero-length chunk would end the body.
		if (len == 0)
			return;
		// The length is written in lowercase hexadecimal: a 300-byte write gives the header "12c".
		out.write(Integer.toHexString(len).getBytes("US-ASCII"));
		out.write(CRLF);
		out.write(b, off, len);
		out.write(CRLF);
	}

	/**
	 * Writes the last chunk, which ends the body; later writes fail. A second call does nothing.
	 */
	public void endOfStream() throws IOException
	{
		if (_ended)
			return;
		_ended = true;
		out.write('0');
		out.write(CRLF);
		out.write(CRLF);
		out.flush();
	}
}
