/*
 * Holds six integer fields parsed from a 20-byte little-endian record: four 4-byte values, then
 * two 2-byte values, read in declaration order through WinICODecoder.readLittleIndian. The
 * byte-array overload wraps the buffer and parses from its first byte. dump prints every field
 * except bmType.
 */
package com.lanvebex.catweb.tools.awt;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class Bitmap
{
	public int bmType;
	public int bmWidth;
	public int bmHeight;
	public int bmWidthBytes;
	public int bmPlanes;
	public int bmBitsPixel;

	public Bitmap()
	{
	}

	public void read(byte[] buffer) throws IOException
	{
		ByteArrayInputStream  inputStream = new ByteArrayInputStream(buffer);
		DataInputStream data = new DataInputStream(inputStream);
		// Only the first 20 bytes are consumed; anything after them is left unread.
		read(data);
		data.close();
		inputStream.close();
	}

	public void read(DataInputStream data)	throws IOException 
	{
		bmType = WinICODecoder.readLittleIndian(data, 4);
		bmWidth = WinICODecoder.readLittleIndian(data, 4);
		bmHeight = WinICODecoder.readLittleIndian(data, 4);
		bmWidthBytes = WinICODecoder.readLittleIndian(data, 4);
		bmPlanes = WinICODecoder.readLittleIndian(data, 2);
		bmBitsPixel = WinICODecoder.readLittleIndian(data, 2);
	}

	public void dump() 
	{
		System.out.println("BITMAP:\n bmWidth= " + bmWidth
				+ "\n bmHeight= " + bmHeight
				+ "\n bmWidthBytes= " + bmWidthBytes
				+ "\n bmPlanes= " + bmPlanes
				+ "\n bmBitsPixel= " + bmBitsPixel
				+ "\n");
	}

}
