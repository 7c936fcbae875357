package com.lanvebex.vpm1.query.quickimport.template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * This class translates the tokens of one string to another string. There are
 * two settings that are configured. They are the (1) separator character and
 * the (2) field number.
 * <P>
 * We keep these things separate: (a) the original string, (b) the separator and
 * (c) the field number. Not only does this allow flexibility but it also makes
 * reading and writing easier.
 * <P>
 * The field numbers start at 1 and increment to the right. A positive field
 * number means 'from left' and a negative field number means 'from right'. A
 * field number -1 means 'the last' field.
 * <P>
 * The template contains a start and an end field number and includes from
 * 'this' field to 'that' field, joined by the separator. The result will be
 * 'from field 1 to field N' if the numbers are 1 and -1.
 * 
 */
public class FieldsTemplate extends Template {
	/** Name of the tag associated with this class when storing in a file */
	private static final String TAG = "FIELD";

	/**
	 * This is used for double-quoting the separator value when storing it.
	 */
	private static final String DQ = "\"";

	/**
	 * Initialize the Fields template with the specified configuration.
	 * 
	 * @param strnum
	 *            String number of the original string
	 * @param sep
	 *            Delimiter character
	 * @param start
	 *            start field number
	 * @param end
	 *            End field number
	 */
	public FieldsTemplate(int strnum, String sep, int start, int end) {
		this._strnum = strnum;
		this._sep = sep;
		this._start = start;
		this._end = end;
		this._fields = null;
	}

	/**
	 * Get the string number of the string that this should format
	 * 
	 * @return String number of the original string
	 */
	public int getStrNum() {
		return _strnum;
	}

	/**
	 * Get static separator string that was set in the constructor
	 * 
	 * @return separator character
	 */
	public String getSeparator() {
		return _sep;
	}

	/**
	 * Get the start (left) field number.
	 * 
	 * @return Start field number.
	 */
	public int getStartField() {
		return _start;
	}

	/**
	 * Get the end (right) field number.
	 * 
	 * @return End field number.
	 */
	public int getEndField() {
		return _end;
	}

	/**
	 * Format the specified string based on the template into a part or the
	 * whole of it.
	 * <P>
	 * The formatting is done according to 'string number' field. If the string
	 * number is 0 then the string 'fullpath' is formatted else, if the string
	 * number is 1 then the string 'filename', is formatted.
	 * 
	 * @param index
	 *            The object index used (not used)
	 * @param strings
	 *            Full path and filename of the originating file
	 * 
	 * @return The substring of the path.
	 */
	public String format(int index, String strings[]) {
		// Every rejected case returns this empty string; format never returns null.
		String rv = "";

		// Field numbers are 1-based, so zero names no field and gives an empty result.
		if (_start == 0 || _end == 0) {
			return rv;
		}

		// A string number outside the given array yields an empty result instead of an index
		// exception.
		if (_strnum < 0 || _strnum >= strings.length) {
			return rv;
		}

		String str = strings[_strnum];
		String sep;

		// Non-letter separators are escaped so that split() takes them literally
		if (Character.isLetter(_sep.charAt(0)))
			sep = _sep;
		else
			sep = new StringBuffer().append('\\').append(_sep).toString();

		// Consecutive separators produce empty fields, while trailing empty fields are dropped by
		// split. For "a//b" with "/", the fields are "a", "" and "b".
		_fields = str.split(sep);
		int N = _fields.length;
		int me, end;

		// A negative number counts from the right. With N = 4, -1 maps to index 3 and -4 maps to
		// index 0.
		me = _start > 0 ? _start - 1 : N + _start;
		end = _end > 0 ? _end - 1 : N + _end;

		// An inverted range such as start 3 and end 2 gives an empty result, not a reversed one.
		if (N <= 0 || me < 0 || end >= N || !(me <= end)) {
			return rv;
		}

		// Fields are rejoined with the unescaped separator, so fields 1 to -1 rebuild the string,
		// minus any trailing empty fields.
		for (; me < end; me++) {
			rv = new StringBuffer().append(rv).append(_fields[me]).toString();
			rv = new StringBuffer().append(rv).append(_sep).toString();
		}

		rv = new StringBuffer().append(rv).append(_fields[end]).toString();
		return rv;
	}

	/**
	 * Returns the description of this template in the template format. The
	 * Template class will automatically delegate this to all subclasses
	 * 
	 * @return description of this template.
	 */
	public String toString() {
		// This indexes STR_NAMES directly, so a string number outside 0 to 1 throws here, whereas
		// format returns empty.
		return new StringBuffer().append('<').append(TAG).append(' ').append(_sep).append(',').append(_start).append(',')
				.append(_end).append(',').append(STR_NAMES[_strnum]).append('>').toString();
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#writeTo(java.io.BufferedWriter,
	 *      boolean, int)
	 */
	public void writeTo(BufferedWriter writer, boolean forServer, int replaceSlash) throws IOException {
		// Here, we optionally transmogrify to a different separator
		String sep = _sep;

		int start = _start;
		int end = _end;

		// Replace (File.separator) with (SERVER_PATH_SEPARATOR) and adjust
		// the column indices.
		if (forServer && _strnum == PATH_STRNUM && sep.equals(File.separator)) {
			// The column shift applies only to positive numbers, because negative numbers count
			// from the right and are unaffected by fields added at the left.
			sep = SERVER_PATH_SEPARATOR;

			if (start > 0)
				start += replaceSlash;

			if (end > 0)
				end += replaceSlash;

		}

		writer.write(TAG);
		writer.write(SEPARATOR);
		// The separator is written in double quotes because it may itself be the comma used as
		// SEPARATOR; readFrom expects exactly one quoted character.
		writer.write(DQ);
		writer.write(sep);
		writer.write(DQ);
		writer.write(SEPARATOR);
		writer.write(Integer.toString(start));
		writer.write(SEPARATOR);
		writer.write(Integer.toString(end));
		writer.write(SEPARATOR);
		writer.write(STR_NAMES[_strnum]);
	}

	/**
	 * Construct an instance of this object by reading a stored value. When the
	 * template class knows it is a FieldsTemplate, then it calls this method to
	 * return the actual object
	 * 
	 * @param fields
	 *            Fields to parse
	 * 
	 * @return FieldsTemplate instance
	 */
	public static FieldsTemplate readFrom(String fields[]) {
		// The stored form has five fields: TAG, the quoted separator, start, end and the string
		// name.
		if (fields.length != 5 || !fields[0].equals(TAG)) {
			return null;
		}

		// We should see a single double-quoted character here
		if (!fields[1].matches("\".\"")) {
			return null;
		}

		// Validate the string number also.
		if (getStrNum(fields[4]) == -1)
			return null;

		try {
			// The character between the quotes becomes the separator.
			String sep = fields[1].substring(1, 2);
			int start = Integer.parseInt(fields[2], 10);
			int end = Integer.parseInt(fields[3], 10);
			int number = getStrNum(fields[4]);

			// Zero or out-of-range numbers are accepted here; format returns empty for them.
			return new FieldsTemplate(number, sep, start, end);
		} catch (NumberFormatException e) {
			// The 'start' or 'end' string could not be converted to an integer
			return null;
		}
	}

	// //////////////// Private members ///////////////////////

	/** String number (0=fullpath, 1=filename) that should be tokenized */
	private int _strnum;

	/** Field delimiter */
	private String _sep;

	/** Start (left) field number */
	private int _start;

	/** End (right) field number */
	private int _end;

	/** Fields just parsed after a particular format operation */
	private String _fields[];
}
