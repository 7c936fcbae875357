package com.lanvebex.vpm.liv;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class PicsBase64Converter 
{	
	//S - Encodage Base 64 d'une chaine        
	public static String encode (String in) 
	{               
			return encode (in.getBytes());
	}
    
	public static String encode (byte[] bin)
	{		
		localBase64Encoder b64 = new localBase64Encoder ();
		// One line per input length keeps the whole output on a single line; empty input keeps the
		// default length.
		b64.setBytesPerLine (bin.length);
		return b64.encode (bin);
	}
	//E - Encodage Base 64 d'une chaine 

	//S - Decodage Base 64 d'une chaine        
	public static byte [] decode (String in) throws IOException
	{    
		return ((new BASE64Decoder ()).decodeBuffer (in));
	}
	

	/**
	 * Base64 encoder with a configurable line length.
	 */
	private static class localBase64Encoder extends BASE64Encoder
	{
		/**
		 * Starts at the base class default until setBytesPerLine is called.
		 */
		private int nbBytesPerLine = super.bytesPerLine ();

		public localBase64Encoder () 
		{
			super ();
		}

		public void setBytesPerLine (int nb)
		{
			// Zero or negative lengths fall back to the default.
			nbBytesPerLine = (nb > 0 ? nb : super.bytesPerLine ()); 
		}

		protected int bytesPerLine ()
		{
			return nbBytesPerLine;
		}
	}
}
