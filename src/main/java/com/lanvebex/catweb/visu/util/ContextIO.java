/*
 * Passes a context string in both directions to StringIO, so its stream format is the same as
 * StringIO's.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ContextIO
{
	public static void write(String context, DataOutputStream ostream) throws IOException
	{
		StringIO.write(context, ostream);
	}

	public static String read(DataInputStream istream) throws IOException
	{
		return StringIO.read(istream);
	}
}
