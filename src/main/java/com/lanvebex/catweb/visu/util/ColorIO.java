/*
 * Writes and reads a color as three bytes of red, green and blue, with no alpha.
 */
package com.lanvebex.catweb.visu.util;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ColorIO
{
	public static void write(Color color, DataOutputStream ostream) throws IOException
	{
		// A null color is written as black, so the stream still gets its three bytes.
		if (color == null)
			color = Color.black;
		ostream.writeByte(color.getRed()); 
		ostream.writeByte(color.getGreen());
		ostream.writeByte(color.getBlue());
	}

	public static Color read(DataInputStream istream) throws IOException
	{
		// The bytes are read unsigned, so each value stays in the 0 to 255 range that Color needs.
		int red = istream.readUnsignedByte();
		int green = istream.readUnsignedByte();
		int blue = istream.readUnsignedByte();
		return new Color(red, green, blue);
	}
}
