/*
 * Streams a local file: openStream opens a new FileInputStream at the start, read fills the buffer
 * exactly, and closeStream releases it. Only _input changes over the object's life; the file, name
 * and type stay fixed.
 */
package com.lanvebex.pprnbpersistency;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;
import com.lanvebex.pprnbpersistency.interfaces.DocumentStreamerIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streamer of the content of a local file. The size is the length of the file, also when the
 * stream is closed; blocks of {@link #BLOCK_SIZE} bytes are advised.
 */
public class FileDocumentStreamer implements DocumentStreamerIF
{
	/** Advised block size. */
	public static final int BLOCK_SIZE = 64 * 1024;

	private final File _file;
	private final String _name;
	private final String _type;
	private InputStream _input;

	/**
	 * @param iFilePath the path of the file
	 * @param iName the name of the document, null for the file name
	 * @param iType the MIME type of the document, may be null
	 */
	public FileDocumentStreamer(String iFilePath, String iName, String iType)
	{
		_file = new File(iFilePath);
		_name = (iName == null) ? _file.getName() : iName;
		_type = iType;
	}

	/**
	 * @throws PersistencyException when the file cannot be opened
	 */
	public boolean openStream(CATSession session) throws PersistencyException
	{
		// Reopening drops any stream still open, so a second openStream restarts at byte 0 instead
		// of keeping the first stream.
		closeQuietly();
		try
		{
			_input = new FileInputStream(_file);
		}
		catch (IOException e)
		{
			throw new PersistencyException(e, "FileDocumentStreamer", "cannot open " + _file.getPath());
		}
		return true;
	}

	public boolean closeStream(CATSession session) throws PersistencyException
	{
		if (_input == null)
			return false;
		try
		{
			_input.close();
		}
		catch (IOException e)
		{
			throw new PersistencyException(e, "FileDocumentStreamer", "cannot close " + _file.getPath());
		}
		finally
		{
			// Cleared even when close fails, so the streamer counts as closed and read then
			// reports it as not open.
			_input = null;
		}
		return true;
	}

	private void closeQuietly()
	{
		try
		{
			// closeStream ignores its session, so null is enough here.
			closeStream(null);
		}
		catch (PersistencyException e)
		{
			// the previous stream is dropped
		}
	}

	public int getBlockSize()
	{
		return BLOCK_SIZE;
	}

	/**
	 * @return the length of the file, -1 when the file does not exist or is longer than
	 *         Integer.MAX_VALUE bytes
	 */
	public int getSize()
	{
		// A missing path or a directory gives -1; without this check File.length would report 0
		// for a missing file.
		if (!_file.isFile())
			return -1;
		long length = _file.length();
		// A 3 GB file is longer than Integer.MAX_VALUE, about 2.1 GB, and gives -1 rather than a
		// wrapped negative int.
		return (length > Integer.MAX_VALUE) ? -1 : (int) length;
	}

	public void read(byte[] bytesBuffer, int bufferOffset, int bytesToRead) throws PersistencyException
	{
		if (_input == null)
			throw new PersistencyException(null, "FileDocumentStreamer", "stream not open: " + _file.getPath());
		int done = 0;
		try
		{
			// InputStream.read may return fewer bytes than asked, so it loops: for 10 bytes, reads
			// of 6 then 4 end with done = 10. A bytesToRead of 0 reads nothing.
			while (done < bytesToRead)
			{
				int n = _input.read(bytesBuffer, bufferOffset + done, bytesToRead - done);
				// -1 means end of file before the count was met; this exception is not an
				// IOException, so it leaves the method without passing through the catch below.
				if (n < 0)
					throw new PersistencyException(null, "FileDocumentStreamer", "end of file reached after " + done
					                               + " of " + bytesToRead + " bytes: " + _file.getPath());
				done += n;
			}
		}
		catch (IOException e)
		{
			throw new PersistencyException(e, "FileDocumentStreamer", "cannot read " + _file.getPath());
		}
	}

	public String getName()
	{
		return _name;
	}

	public String getType()
	{
		return _type;
	}
}
