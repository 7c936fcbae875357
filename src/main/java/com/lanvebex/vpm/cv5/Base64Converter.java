package com.lanvebex.vpm.cv5;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Converter
{
 public static String encode(String str)
 {
	return encode(str.getBytes());
 }
 
 // Encodes the whole input on a single line
 public static String encode(byte[] bytes)
 {
	final localBase64Encoder b64enc = new localBase64Encoder();
	b64enc.setBytesPerLine(bytes.length);
	return b64enc.encode(bytes);
 }
 
 // Encoder whose line length can be set; falls back to the default one for non-positive values
 static private class localBase64Encoder extends BASE64Encoder
 {
	private int nbBytesPerLine = super.bytesPerLine();

	public localBase64Encoder()
	{
	}
	
	public void setBytesPerLine(int b)
	{
		// Zero, e.g. for an empty input, keeps the default line length.
		nbBytesPerLine = (b>0) ? b : super.bytesPerLine();
	}
	
	protected int bytesPerLine()
	{
		return nbBytesPerLine;
	}
 };
 
 public static byte[] decode(String source) throws IOException
 {
  return (new BASE64Decoder()).decodeBuffer(source);
 }

}
