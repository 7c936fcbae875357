package com.lanvebex.vpm1.query.quickimport.template;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * This class represents an index to be used as a part of the object name. It
 * has a width member that is used for right-justification. For example, if the
 * width is 4 and the object index number is 21, then this template will render
 * the string "0021".
 * 
 */
public class NumberTemplate extends Template {
	/** Name of the tag associated with this class when storing in a file */
	private static final String TAG = "INDEX";

	public NumberTemplate(int length) {
		_width = length;
	}

	/**
	 * Return the width of this index.
	 * 
	 * @return Width of object index.
	 */
	public int getWidth() {
		return _width;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#format(int,
	 *      java.lang.String[])
	 */
	public String format(int index, String[] strings) {
		// A negative index keeps its minus sign, and the sign counts toward the width.
		String s = Integer.toString(index);

		// Fill in zeroes at left
		if (s.length() < _width) {
			// For width 4 and index 21, two zeros are needed, giving "0021".
			int missingZeros = _width - s.length();

			// ZEROES holds 20 characters, so a width more than 20 above the digit count throws
			// StringIndexOutOfBoundsException.
			s = new StringBuffer().append(ZEROES.substring(0, missingZeros)).append(s).toString();
		}

		return s;
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#toString()
	 */
	public String toString() {
		return new StringBuffer().append('<').append(TAG).append(' ').append(_width).append('>').toString();
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#writeTo(java.io.BufferedWriter,
	 *      boolean, int)
	 */
	public void writeTo(BufferedWriter writer, boolean forServer, int replaceSlash) throws IOException {
		writer.write(TAG);
		writer.write(SEPARATOR);
		writer.write(Integer.toString(_width));
	}

	/*
	 * @see com.lanvebex.vpm1.query.quickimport.template.Template#readFrom(java.lang.String[])
	 */
	public static NumberTemplate readFrom(String fields[]) {
		if (fields.length != 2 || !fields[0].equals(TAG)) {
			return null;
		}

		try {
			// Zero or negative widths parse and simply mean no padding.
			int width = Integer.parseInt(fields[1], 10);
			return new NumberTemplate(width);
		} catch (NumberFormatException e) {
			// The 'width' string could not be converted to an integer
			return null;
		}
	}

	// //////////////// Private members ///////////////////////

	private static final String ZEROES = "00000000000000000000";

	/** Minimum width of the index, padded at left with zeros */
	private int _width;
}
