/*
 * Turns stored BLOB values back into byte streams. Text-encoded values go through
 * CATUtilities.decodeBinary. Raw bytes can be tested for the zip or gzip magic numbers and then
 * inflated. isCompressedFile checks the same magic numbers that unzipIt branches on, but unzipIt
 * itself treats anything that is not gzip as zip.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsutils;

import com.lanvebex.catjsystem.CATUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the binary values (BLOBs) of the workspace store: a value kept as text (such as the ACL
 * of a workspace, in the portal's binary text encoding, CATUtilities.encodeBinary) is decoded to
 * its bytes; the content of a document may be kept compressed (zip or gzip) and is then unzipped.
 */
public class ENOVBLOBUtil
{
	/**
	 * When set, each decode prints its character and byte counts to standard output.
	 */
	private boolean _debug;

	public ENOVBLOBUtil(boolean iDebug)
	{
		_debug = iDebug;
	}

	/**
	 * Decodes a value kept as text into the stream of its bytes.
	 * @throws IOException when there is no value
	 */
	public ByteArrayInputStream Decode_in_FileInputStream1Time(String iBlob) throws IOException
	{
		if (iBlob == null)
			throw new IOException("no value to decode");
		// ISO-8859-1 maps each character from 0 to 255 onto one byte of the same value, so the
		// encoded text reaches decodeBinary byte for byte.
		byte[] bytes = CATUtilities.decodeBinary(iBlob.getBytes("ISO-8859-1"));
		if (_debug)
			System.out.println("ENOVBLOBUtil: " + iBlob.length() + " characters decoded into " + bytes.length + " bytes");
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * @return true when the bytes are a zip or a gzip file
	 */
	public static boolean isCompressedFile(byte[] iBytes)
	{
		if (iBytes == null || iBytes.length < 4)
			return false;
		boolean zip = iBytes[0] == 'P' && iBytes[1] == 'K' && iBytes[2] == 3 && iBytes[3] == 4;
		// The & 0xFF is needed because Java bytes are signed: 0x8B is read as -117 and would never
		// equal 0x8B without the mask.
		boolean gzip = (iBytes[0] & 0xFF) == 0x1F && (iBytes[1] & 0xFF) == 0x8B;
		return zip || gzip;
	}

	/**
	 * Unzips compressed bytes: the content of a gzip file, or of the first file of a zip.
	 * @return the stream of the content, empty when the zip holds no file
	 */
	public static ByteArrayInputStream unzipIt(byte[] iBytes)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			InputStream in;
			// Needs at least two bytes; a shorter array throws an unchecked exception that the
			// IOException catch below does not stop.
			if ((iBytes[0] & 0xFF) == 0x1F && (iBytes[1] & 0xFF) == 0x8B)
			{
				in = new GZIPInputStream(new ByteArrayInputStream(iBytes));
			}
			else
			{
				ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(iBytes));
				ZipEntry entry = zip.getNextEntry();
				// Directory entries are skipped, so the content returned is that of the first
				// regular file; later entries are never read.
				while (entry != null && entry.isDirectory())
					entry = zip.getNextEntry();
				in = (entry == null) ? null : zip;
			}
			if (in != null)
			{
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				in.close();
			}
		}
		catch (IOException e)
		{
			// On a read failure the trace is printed and the bytes copied so far are still
			// returned, so a damaged archive yields truncated content rather than an exception.
			e.printStackTrace();
		}
		return new ByteArrayInputStream(out.toByteArray());
	}
}
