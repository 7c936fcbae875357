/*
 * Describes a document in one of two fixed modes chosen by the constructor. Data mode keeps the
 * name, type and bytes itself. Stream mode defers the name and type to the streamer and never
 * holds bytes, because setData refuses them there.
 */
package com.lanvebex.pprnbpersistency;

import com.lanvebex.pprnbpersistency.interfaces.DocumentStreamerIF;

/**
 * A document given to or read from a document store: a name, a MIME type and a content,
 * either held in memory (data mode) or read from a streamer (stream mode). In stream mode the
 * name and type are those of the streamer.
 */
public class DocumentDescription
{
	private final String _name;
	private final String _type;
	private final DocumentStreamerIF _streamer;
	/**
	 * The only non-final field, so a data-mode document can get its content after construction.
	 */
	private byte[] _data;

	/**
	 * A document in data mode, without content yet (see {@link #setData(byte[])}).
	 *
	 * @param iName the name, may be null
	 * @param iType the MIME type, may be null
	 */
	public DocumentDescription(String iName, String iType)
	{
		_name = iName;
		_type = iType;
		_streamer = null;
	}

	/**
	 * A document in data mode.
	 */
	public DocumentDescription(String iName, String iType, byte[] iData)
	{
		// Chaining sets _streamer to null, which is what makes this a data-mode document.
		this(iName, iType);
		_data = iData;
	}

	/**
	 * A document in stream mode.
	 *
	 * @param iStreamer the streamer of the content, not null
	 */
	public DocumentDescription(DocumentStreamerIF iStreamer)
	{
		if (iStreamer == null)
			throw new IllegalArgumentException("No document streamer");
		_name = null;
		_type = null;
		_streamer = iStreamer;
	}

	/**
	 * @return true when the content is read from a streamer
	 */
	public boolean isStreamMode()
	{
		return _streamer != null;
	}

	/**
	 * @return the streamer, null in data mode
	 */
	public DocumentStreamerIF getDocumentStreamer()
	{
		return _streamer;
	}

	public String getName()
	{
		// Asked of the streamer on every call, so a streamer's changed name shows through; in
		// stream mode _name is always null.
		return (_streamer != null) ? _streamer.getName() : _name;
	}

	public String getType()
	{
		return (_streamer != null) ? _streamer.getType() : _type;
	}

	/**
	 * @return the content in data mode, null in stream mode or when not set
	 */
	public byte[] getData()
	{
		return _data;
	}

	/**
	 * Sets the content (data mode).
	 *
	 * @throws IllegalStateException in stream mode
	 */
	public void setData(byte[] iData)
	{
		// Keeps the invariant that a stream-mode document has null data, so getData alone never
		// mixes the two modes.
		if (_streamer != null)
			throw new IllegalStateException("The content of a streamed document is read from its streamer");
		_data = iData;
	}
}
