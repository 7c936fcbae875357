/*
 * Wraps one MIME type string; it reaches callers inside a MimeInfoHolder filled by a document
 * stream call.
 */
package com.lanvebex.pprgenericws;

/**
 * MIME information of a document stream: its type (most often the file extension).
 */
public class MimeInfo
{
	private String _mimeType;

	public MimeInfo()
	{
	}

	public MimeInfo(String iMimeType)
	{
		_mimeType = iMimeType;
	}

	public String getMimeType()
	{
		return _mimeType;
	}

	public void setMimeType(String iMimeType)
	{
		_mimeType = iMimeType;
	}
}
