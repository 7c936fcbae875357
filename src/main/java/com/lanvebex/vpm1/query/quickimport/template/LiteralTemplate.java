package com.lanvebex.vpm1.query.quickimport.template;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * This class represents a literal text part of the template.
 * 
 */
public class LiteralTemplate extends Template {
	/** Name of the tag associated with this class when storing in a file */
	private static final String TAG = "TEXT";

	public LiteralTemplate(String t) {
		// The text is stored as given; writeTo emits it raw, so text containing SEPARATOR will not
		// read back as a single field.
		_text = t;
	}

	public String getValue() {
		return _text;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#toString()
	 */
	public String toString() {
		return new StringBuffer().append('<').append(TAG).append(' ').append(_text).append('>').toString();
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#format(int,
	 *      java.lang.String[])
	 */
	public String format(int index, String[] strings) {
		return _text;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#writeTo(java.io.BufferedWriter,
	 *      boolean, int)
	 */
	public void writeTo(BufferedWriter writer, boolean forServer, int replaceSlash) throws IOException {
		writer.write(TAG);
		writer.write(SEPARATOR);
		writer.write(_text);
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#readFrom(java.lang.String[])
	 */
	public static LiteralTemplate readFrom(String fields[]) {
		// A stored literal must be exactly TAG plus one field, so text containing a comma is
		// rejected and falls through to the other readers.
		if (fields.length != 2 || !fields[0].equals(TAG)) {
			return null;
		}

		return new LiteralTemplate(fields[1]);
	}

	// //////////////// Private members ///////////////////////

	/** The text that should be returned by the format method */
	private String _text;
}
