package com.lanvebex.catweb.tools.math;

public class ByteManip
{
	public synchronized static String byteToString(byte B)
	{
		// Integer.toHexString sign-extends a negative byte, so -1 gives "ffffffff" and only the
		// last two digits are kept.
		String s = new String(Integer.toHexString((int) B));
		int l = s.length();

		if (l > 2) {
			s = s.substring(l -2, l);
		}
		// Values 0 to 15 give a single hex digit and are padded to two, so 10 becomes "0a".
		if ((B >= 0) && (B <= 15)) {
			s = "0"+s;
		}
		return s;
	}

	public synchronized static byte[] StringTobyteArray(String s)
	{
		int l = s.length();
		// An odd-length string drops its last character, because only whole pairs are decoded.
		byte[] B = new byte[l/2];

		for (int i = 0; i < l/2; i++) {
			B[i] = StringTobyte(s.substring(i*2, (i+1)*2));
		}

		return B;
	}

	public synchronized static String byteArrayToString(byte[] B)
	{
		int l = B.length;
		StringBuffer b = new StringBuffer(2*l);

		for (int i = 0; i < l; i++) {
			b.append(byteToString(B[i]));
		}

		return new String(b.toString());
	}

	public synchronized static byte StringTobyte(String s)
	{
		// Any two-digit hex value up to "ff" fits; the cast wraps, so "ff" gives -1.
		return (byte) (Integer.valueOf(s, 16).intValue());
	}
}
