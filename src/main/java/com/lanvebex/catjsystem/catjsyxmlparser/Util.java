package com.lanvebex.catjsystem.catjsyxmlparser;

/**
 * Hexadecimal coding of bytes, to pass binary data as text.
 */
public class Util
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Returns the bytes as hexadecimal digits, two a byte. */
	public static String hexa(byte[] iData)
	{
		StringBuffer buf = new StringBuffer(iData.length * 2);
		for (int i = 0; i < iData.length; i++)
		{
			buf.append(HEX[(iData[i] >> 4) & 0xF]);
			buf.append(HEX[iData[i] & 0xF]);
		}
		return buf.toString();
	}

	/**
	 * Returns the bytes of text made by hexa(byte[]); digits may be in either case.
	 * @throws IllegalArgumentException when the text is not pairs of hexadecimal digits.
	 */
	public static byte[] hexa(String iText)
	{
		if (iText.length() % 2 != 0)
			throw new IllegalArgumentException("odd number of hexadecimal digits");
		byte[] result = new byte[iText.length() / 2];
		for (int i = 0; i < result.length; i++)
		{
			int high = Character.digit(iText.charAt(2 * i), 16);
			int low = Character.digit(iText.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new IllegalArgumentException("not hexadecimal: " + iText.substring(2 * i, 2 * i + 2));
			result[i] = (byte) ((high << 4) | low);
		}
		return result;
	}
}
