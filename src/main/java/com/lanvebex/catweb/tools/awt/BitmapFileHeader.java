/*
 * Writes a 14-byte bitmap file header: the two signature bytes, bfSize, two reserved 16-bit zero
 * fields and bfOffBits, all little-endian through WinICODecoder.writeLittleIndian. toByteArray
 * runs write against an in-memory stream and returns the bytes.
 */
package com.lanvebex.catweb.tools.awt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class BitmapFileHeader 
{
	public int bfSize;
	public int bfOffBits;

	public void write(DataOutputStream data) throws IOException 
	{
		// "BM" signature
		data.writeByte('B');
		data.writeByte('M');
		WinICODecoder.writeLittleIndian(data, bfSize, 4);
		WinICODecoder.writeLittleIndian(data, 0, 2);
		WinICODecoder.writeLittleIndian(data, 0, 2);
		WinICODecoder.writeLittleIndian(data, bfOffBits, 4);
	}

	public byte[]  toByteArray() throws IOException
	{
		ByteArrayOutputStream  outputStream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(outputStream);
		write(data);
		// The bytes are copied out before the streams are closed, and closing these in-memory
		// streams leaves the returned array unchanged.
		byte[] byteArray = outputStream.toByteArray();
		data.close();
		outputStream.close();
		return byteArray;
	}

	public void dump() 
	{
		System.out.println("BITMAPFILEHEADER:\n bfSize = " + bfSize
				+ "\n bfOffBits = " + bfOffBits
				+ "\n");
	}
}
