/*
 * Gives static helpers of two kinds. One kind looks up files along a path of directories, where
 * the first directory holding a file wins. The other kind encodes text. encodeBinary and
 * decodeBinary turn bytes into upper-case hex pairs and back. encodeToHexString and
 * decodeFromHexString carry text through those hex pairs as UTF-8. encodeToJsString escapes text
 * for a JavaScript literal.
 */
package com.lanvebex.catjsystem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File search in the install path, and the encodings used to pass data through URLs,
 * HTML and JavaScript.
 */
public class CATUtilities
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Looks for a file in a path.
	 * @param path one or more directories separated by the path separator; may be null.
	 * @param name the file name, relative to each directory.
	 * @return the file in the first directory that has it, or null.
	 */
	public static File searchFile(String path, String name)
	{
		if (path == null || name == null)
			return null;
		// StringTokenizer skips empty entries, so a doubled or trailing separator adds no
		// directory.
		StringTokenizer dirs = new StringTokenizer(path, File.pathSeparator);
		while (dirs.hasMoreTokens())
		{
			File file = new File(dirs.nextToken(), name);
			// isFile rejects directories and missing entries, so a directory of that name does not
			// end the search.
			if (file.isFile())
				return file;
		}
		return null;
	}

	/**
	 * Lists the files of a sub-directory of a path whose names end with a suffix.
	 * @param path one or more directories separated by the path separator; may be null.
	 * @param directory the sub-directory, relative to each directory of the path.
	 * @param suffix the end of the file names, such as ".xml".
	 * @return the files found, by directory of the path then by name; never null.
	 */
	public static File[] searchFiles(String path, String directory, String suffix)
	{
		Vector found = new Vector();
		if (path != null)
		{
			StringTokenizer dirs = new StringTokenizer(path, File.pathSeparator);
			while (dirs.hasMoreTokens())
			{
				// listFiles returns null when the sub-directory is missing or cannot be read, and
				// that directory is then skipped.
				File[] files = new File(dirs.nextToken(), directory).listFiles();
				if (files == null)
					continue;
				// Sorting by File's natural order gives the same order on every run within each
				// directory; the same name in two directories is listed twice.
				Arrays.sort(files);
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].isFile() && files[i].getName().endsWith(suffix))
						found.addElement(files[i]);
				}
			}
		}
		File[] result = new File[found.size()];
		found.copyInto(result);
		return result;
	}

	/**
	 * Encodes bytes as hexadecimal digits, two a byte, so that they pass through URLs.
	 */
	public static String encodeBinary(byte[] data)
	{
		StringBuffer buf = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++)
		{
			// Shifting a negative byte keeps its sign bits, so the mask is needed: byte -1 (0xFF)
			// gives (-1 >> 4) & 0xF = 15, written "F", then "F" again.
			buf.append(HEX[(data[i] >> 4) & 0xF]);
			buf.append(HEX[data[i] & 0xF]);
		}
		return buf.toString();
	}

	/**
	 * Decodes the bytes of text made by encodeBinary.
	 * @throws IllegalArgumentException when the text is not pairs of hexadecimal digits.
	 */
	public static byte[] decodeBinary(byte[] data)
	{
		// Each byte takes two digits, so an odd length cannot be decoded.
		if (data.length % 2 != 0)
			throw new IllegalArgumentException("odd number of hexadecimal digits");
		byte[] result = new byte[data.length / 2];
		for (int i = 0; i < result.length; i++)
			result[i] = (byte) ((digit(data[2 * i]) << 4) | digit(data[2 * i + 1]));
		return result;
	}

	/**
	 * Decodes text made by encodeBinary (such as the document a command is opened on).
	 * @throws IllegalArgumentException when the text is not pairs of hexadecimal digits.
	 */
	public static byte[] decodeBinary(String data)
	{
		try
		{
			// ISO-8859-1 maps every character below 256 to one byte of the same value, so hex
			// digits pass through unchanged; other characters become a replacement byte and fail
			// as non-digits.
			return decodeBinary(data.getBytes("ISO-8859-1"));
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			// ISO-8859-1 and UTF-8 are charsets every Java platform must support, so this branch
			// is not expected to run.
			throw new IllegalStateException(e.toString());
		}
	}

	private static int digit(int c)
	{
		int value = Character.digit((char) c, 16);
		if (value < 0)
			throw new IllegalArgumentException("not a hexadecimal digit: " + (char) c);
		return value;
	}

	/**
	 * Encodes a string as the hexadecimal digits of its UTF-8 bytes.
	 */
	public static String encodeToHexString(String str)
	{
		try
		{
			// Example: "é" has the UTF-8 bytes C3 A9 and encodes to "C3A9".
			return encodeBinary(str.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Decodes a string made by encodeToHexString.
	 */
	public static String decodeFromHexString(String str)
	{
		try
		{
			return new String(decodeBinary(str.getBytes("ISO-8859-1")), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Escapes a string for use inside a JavaScript string literal, quoted with ' or ".
	 * Null gives the empty string.
	 */
	public static String encodeToJsString(String str)
	{
		if (str == null)
			return "";
		StringBuffer buf = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '\\': buf.append("\\\\"); break;
				case '\'': buf.append("\\'"); break;
				case '"':  buf.append("\\\""); break;
				case '\n': buf.append("\\n"); break;
				case '\r': buf.append("\\r"); break;
				case '\t': buf.append("\\t"); break;
				// '<' is escaped so that a literal holding "</script>" inside an HTML page cannot
				// close the script element.
				case '<':  buf.append("\\x3C"); break;
				default:   buf.append(c);
			}
		}
		return buf.toString();
	}
}
