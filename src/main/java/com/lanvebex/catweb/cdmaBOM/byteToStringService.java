/*
 * Converts byte arrays to hexadecimal text with two lowercase digits per byte, and back. Static
 * helpers wrap both conversions in a fresh instance. A third method writes a string's bytes, in
 * the platform default charset, as unpadded hex.
 */
package com.lanvebex.catweb.cdmaBOM;

public class byteToStringService 
{
    public String seqToString (final byte []data)
    {
	final StringBuffer buf = new StringBuffer ();
	
	for (int i = 0; i < data.length; i ++)
	{
	    int val = (int) data[i];
	    // Adding 256 maps any byte from -128 to 127 onto 128 to 383, which has two or three hex
	    // digits. For example, -1 gives 255, "ff", and 10 gives 266, "10a", which is cut to "0a"
	    // below.
	    String tmp = Integer.toHexString (256 + val);
	    if (tmp.length () == 1) tmp = '0' + tmp;
	    if (tmp.length () == 3) tmp = tmp.substring (1, 3);
	    buf.append (tmp);
	}

	return buf.toString ();
    }

    public byte[] stringToSeq (final String str)
    {
	// Lowercasing lets uppercase digits hit the same switch cases.
	final String lowStr = str.toLowerCase ();
	
	// ------------
	//
	//   Checks
	//
	// ------------

	if ((lowStr.length () % 2) != 0) return null;

	// Each pair of characters becomes one byte, so "0aff" yields two bytes.
	final byte[] data = new byte [lowStr.length () / 2];
	
	for (int i = 0; i < data.length; i ++)
	{
	    final String str2 = lowStr.substring ((i * 2), (i * 2) + 2);
	    final char [] chars = new char [2];
	    chars [0] = str2.charAt (0);
	    chars [1] = str2.charAt (1);
	    int val = 0;

	    // high nibbles 8..f are handled by hand, the rest goes through Byte.decode
	    switch (chars [0])
	    {
	    case '8': val += 128; break;
	    case '9': val += 144; break;
	    case 'a': val += 160; break;
	    case 'b': val += 176; break;
	    case 'c': val += 192; break;
	    case 'd': val += 208; break;
	    case 'e': val += 224; break;
	    case 'f': val += 240; break;
	    default: break;
	    }

	    if (val != 0)
	    {
		switch (chars [1])
		{
		case '0': val +=  0; break;
		case '1': val +=  1; break;
		case '2': val +=  2; break;
		case '3': val +=  3; break;
		case '4': val +=  4; break;
		case '5': val +=  5; break;
		case '6': val +=  6; break;
		case '7': val +=  7; break;
		case '8': val +=  8; break;
		case '9': val +=  9; break;
		case 'a': val += 10; break;
		case 'b': val += 11; break;
		case 'c': val += 12; break;
		case 'd': val += 13; break;
		case 'e': val += 14; break;
		case 'f': val += 15; break;
		default: break;
		}

		// Subtracting 256 turns the unsigned value into the signed byte. For example, "ff" gives
		// 240 + 15 = 255, then -1; a non-hex second digit adds nothing.
		final int iVal = val - 256;

		data[i] = (byte) iVal;
	    }
	    else
	    {
		// Pairs starting with 0 to 7 fit in a signed byte, so Byte.decode parses them directly; it
		// throws NumberFormatException for non-hex digits.
		data[i] = Byte.decode ("0x" + str2).byteValue ();
	    }
	}
	
	return data;
    }


    public String toHexaString (String thename)
    {
	byte [] temp = (thename.getBytes());
	String result =  new String("");
	
	for (int i=0; i<temp.length; i++) {
	    // Each byte is written without padding, so 10 gives "a" and -1 gives "ffffffff"; a byte
	    // can take one to eight digits.
	    result= result +Integer.toHexString((new Byte (temp[i])).intValue());
	}
	
	return result;
	
    }

    /**
     * Static form of seqToString: two lowercase hex digits per byte.
     */
    public static String toHexa (final byte []data)
    {
	return new byteToStringService ().seqToString (data);
    }

    /**
     * Static form of stringToSeq: null for odd-length input.
     */
    public static byte[] fromHexa (final String str)
    {
	return new byteToStringService ().stringToSeq (str);
    }
}
