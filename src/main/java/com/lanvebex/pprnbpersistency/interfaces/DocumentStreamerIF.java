package com.lanvebex.pprnbpersistency.interfaces;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;

/**
 * Sequential access to the content of a document: the stream is opened, read block after
 * block from its start, then closed.
 */
public interface DocumentStreamerIF
{
	/**
	 * Opens the stream at the start of the content.
	 *
	 * @return true when the stream is open
	 */
	public boolean openStream(CATSession session) throws PersistencyException;

	/**
	 * Closes the stream.
	 *
	 * @return true when the stream was closed
	 */
	public boolean closeStream(CATSession session) throws PersistencyException;

	/**
	 * @return the preferred size of the blocks read, -1 when unknown
	 */
	public int getBlockSize();

	/**
	 * @return the size of the content in bytes, -1 when unknown
	 */
	public int getSize();

	/**
	 * Reads the next bytes of the content.
	 *
	 * @param bytesBuffer the buffer receiving the bytes
	 * @param bufferOffset the index in the buffer of the first byte read
	 * @param bytesToRead the number of bytes to read; all of them are read
	 * @throws PersistencyException when the stream is not open or has fewer bytes left
	 */
	public void read(byte[] bytesBuffer, int bufferOffset, int bytesToRead) throws PersistencyException;

	/**
	 * @return the name of the document, may be null
	 */
	public String getName();

	/**
	 * @return the MIME type of the document, may be null
	 */
	public String getType();
}
