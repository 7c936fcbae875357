/*
 * Writes a font as its name through StringIO, then its style and size as ints, and reads them back
 * in that same order.
 */
package com.lanvebex.catweb.visu.util;

import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FontIO
{
	public static void write(Font font, DataOutputStream ostream) throws IOException
	{
		StringIO.write(font.getName(), ostream);
		ostream.writeInt(font.getStyle());
		ostream.writeInt(font.getSize());
	}

	public static Font read(DataInputStream istream) throws IOException
	{
		String name = StringIO.read(istream);
		int style = istream.readInt();
		int size = istream.readInt();
		// A negative style or size is taken as a corrupt stream and raised as IOException before
		// any Font is built.
		if (style < 0 || size < 0)
			throw new IOException();
		return new Font(name, style, size);
	}
}
