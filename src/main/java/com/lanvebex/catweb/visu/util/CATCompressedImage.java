/*
 * Wraps a byte buffer whose first eight bytes hold the width and the height as big-endian 32-bit
 * ints, logging the sizes through Trace as it decodes them. A type tag, 3D by default, decides
 * whether setHeight may change the height.
 */
package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

public class CATCompressedImage
{
	public static final int TYPE_2D = 1;
	public static final int TYPE_3D = 2;
	public static final int TYPE_EMPTY = 3;
	protected int type = TYPE_3D;
	protected byte data[];
	protected int width = 0;
	protected int height = 0;

	public CATCompressedImage(byte d[])
	{
		data = d;
		if (data == null)
		{
			width = 0;
			height = 0;
			Trace.println("data are null");
		}
		else
		{
			Trace.print("data length= "); Trace.println(data.length);
			// Joins bytes 0 to 3 big-endian, so bytes 00 00 01 00 give 256; a buffer shorter than
			// eight bytes throws ArrayIndexOutOfBoundsException here.
			width = ((0xFF & data[0]) << 24) | ((0xFF & data[1]) << 16) | ((0xFF & data[2]) << 8) | (0xFF & data[3]);
			height = ((0xFF & data[4]) << 24) | ((0xFF & data[5]) << 16) | ((0xFF & data[6]) << 8) | (0xFF & data[7]);
			Trace.print("Compressed image is: ");
			Trace.print(width); Trace.print("x"); Trace.print(height);
			Trace.print(" = "); Trace.print(data.length); Trace.println(" bytes");
		}
	}

	public CATCompressedImage(byte d[], int ty)
	{
		this(d);
		type = ty;
	}

	public void dispose()
	{
		Trace.println("CATCompressedImage.dispose()");
		// After this, getData returns null while width and height keep their values.
		data = null;
	}

	public final byte[] getData()	{ return data; }

	public final int getWidth()		{ return width; }
	public final int getHeight()	{ return height; }

	public final void setHeight(int height)
	{
		// Only 2D images take a new height; other types ignore the call.
		if (type == TYPE_2D)
			this.height = height;
	}

	public final int getType()		{ return type; }
}
