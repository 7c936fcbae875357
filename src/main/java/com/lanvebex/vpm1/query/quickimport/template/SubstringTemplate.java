package com.lanvebex.vpm1.query.quickimport.template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * This class represents a substring of the full path or the filename of the
 * originating file.
 * <P>
 * The specified start and end indices are 1-based. We start counting
 * characters at 1. A zero index is treated as invalid and yields an empty
 * result. Negative indices are treated in 'end-relative' mode. Thus, an index
 * of -1 specifies the last valid index in the original string.
 * 
 */
public class SubstringTemplate extends Template {
	/** Default value for start position */
	private static final int DEFAULT_STR_START = 1;

	/** Default value for end position */
	private static final int DEFAULT_STR_END = -1;

	/** Name of the tag associated with this class when storing in a file */
	private static final String TAG = "FILENAME";

	/**
	 * Initialize the substring template with an offset.
	 * 
	 * @param strnum
	 *            String number (one of the STR_NAMES)
	 * @param start
	 *            Start position to take the substring
	 * @param end
	 *            End position
	 */
	public SubstringTemplate(int strnum, int start, int end) {
		_strnum = strnum;
		_start = start;
		_end = end;
		_text = null;
	}

	/**
	 * Take the whole string. This constructor is the equivalent of
	 * SubstringTemplate(strnum, DEFAULT_STR_START, DEFAULT_STR_END).
	 * 
	 * @param strnum
	 *            String number (one of the STR_NAMES)
	 */
	public SubstringTemplate(int strnum) {
		this(strnum, DEFAULT_STR_START, DEFAULT_STR_END);
	}

	/**
	 * Get the string number of the string that this should grab a substring of.
	 * 
	 * @return String number of the original string
	 */
	public int getStrNum() {
		return _strnum;
	}

	/**
	 * Start column
	 * 
	 * @return Start column number.
	 */
	public int getStartPos() {
		return _start;
	}

	/**
	 * End column
	 * 
	 * @return End column number.
	 */
	public int getEndPos() {
		return _end;
	}

	/**
	 * This template can either specify the whole of the original string or just
	 * a small portion. If this returns true then 'this' is just the template
	 * that returns the given string as-is.
	 * 
	 * @return true when the start and end term specify "the whole of the" path
	 */
	public boolean isWhole() {
		// Only the exact pair 1, -1 counts as whole; an equivalent range such as 1 to N does not.
		return _start == DEFAULT_STR_START && _end == DEFAULT_STR_END;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#toString()
	 */
	public String toString() {
		return isWhole() ? new StringBuffer().append('<').append(getStrName(_strnum)).append('>').toString()
				: new StringBuffer().append('<').append(getStrName(_strnum)).append(' ').append(_start).append(',')
						.append(_end).append('>').toString();
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#format(int,
	 *      java.lang.String[])
	 */
	public String format(int index, String[] strings) {
		String rv = "";

		if (_start == 0 || _end == 0) {
			return rv;
		}

		if (_strnum < 0 || _strnum >= strings.length) {
			return rv;
		}

		String path = strings[_strnum];
		int N = path.length();

		int me, end;
		// The indices are 1-based and inclusive. With N = 10, start 2 and end -2 map to indexes 1
		// and 8.
		me = _start > 0 ? _start - 1 : N + _start;
		end = _end > 0 ? _end - 1 : N + _end;

		if (N <= 0 || me < 0 || end >= N || !(me <= end)) {
			return rv;
		}

		// The end index is inclusive, hence the +1 for substring.
		rv = path.substring(me, end + 1);

		return rv;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#writeTo(java.io.BufferedWriter,
	 *      boolean, int)
	 */
	public void writeTo(BufferedWriter writer, boolean forServer, int replaceSlash) throws IOException {
		// Only the whole path is stored; a full-path substring range is not written. For the
		// server, it is written as the field form so the separator can be rewritten.
		if (_strnum == 0) {
			if (forServer)
				FT.writeTo(writer, forServer, replaceSlash);
			else {
				writer.write(TAG);
				writer.write(SEPARATOR);
				writer.write(getStrName(0));
			}
		} else if (_strnum == 1) {
			// The whole filename is stored as the bare TAG, which readFrom maps back to filename
			// with the default range.
			if (isWhole()) {
				writer.write(TAG);
			} else {
				writer.write(TAG);
				writer.write(SEPARATOR);
				writer.write(Integer.toString(_start));
				writer.write(SEPARATOR);
				writer.write(Integer.toString(_end));
			}
		}
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#readFrom(java.lang.String[])
	 */
	public static SubstringTemplate readFrom(String fields[]) {
		if (fields.length <= 0 || !fields[0].equals(TAG)) {
			return null;
		}

		// A bare TAG means the whole filename.
		if (fields.length == 1) {
			return new SubstringTemplate(1); // filename
		}

		else if (fields.length == 2 && getStrNum(fields[1]) == 0) {
			return new SubstringTemplate(0); // fullpath
		}

		// Three fields mean a filename range; substring ranges always read back as the filename
		// string.
		if (fields.length == 3) {
			try {
				int start = Integer.parseInt(fields[1], 10);
				int end = Integer.parseInt(fields[2], 10);

				return new SubstringTemplate(1, start, end);
			} catch (NumberFormatException e) {
				// The 'start' or 'end' string could not be converted to an integer
				return null;
			}
		}

		return null;
	}

	// //////////////// Private members ///////////////////////
	private static final FieldsTemplate FT = new FieldsTemplate(PATH_STRNUM, File.separator, 1, -1);

	/** String number (0=fullpath, 1=filename) that should be used */
	private int _strnum;

	/** Start (left) column number */
	private int _start;

	/** End (right) column number */
	private int _end;

	private String _text;
}
