/*
 * Wraps the standard Java Base64 coders so callers get one-line text when encoding and
 * line-tolerant decoding.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.Base64;

/**
 * Base64 coding (RFC 2045 alphabet) of the data exchanged with the VPM server and CATIA.
 */
public class CATBase64Utils
{
	/** Returns the bytes in Base64, on one line. */
	public static String encode(byte[] iData)
	{
		return Base64.getEncoder().encodeToString(iData);
	}

	/** Returns iLength bytes of iData, from iOffset, in Base64, on one line. */
	public static String encode(byte[] iData, int iOffset, int iLength)
	{
		// The range is copied before encoding; Arrays.copyOfRange pads with zero bytes when
		// iOffset plus iLength runs past the array, and throws when iLength is negative.
		return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(iData, iOffset, iOffset + iLength));
	}

	/**
	 * Returns the bytes of Base64 text; characters outside the Base64 alphabet, such as line
	 * breaks, are skipped.
	 * @throws IllegalArgumentException when the text is not Base64.
	 */
	public static byte[] decode(String iText)
	{
		return Base64.getMimeDecoder().decode(iText);
	}
}
