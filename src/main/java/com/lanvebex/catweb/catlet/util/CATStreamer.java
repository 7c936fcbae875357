package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.documents.Document;

/**
 * Utility class used to set up a streamer.
 */
public class CATStreamer 
{
	// Document to streamer
	public Document document;
	// Filename of the document
	public String filename;
	// Streamer interface
	public CATStreamerNlsIDL streamer;
}
