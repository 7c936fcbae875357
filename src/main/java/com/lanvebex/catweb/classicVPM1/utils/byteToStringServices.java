package com.lanvebex.catweb.classicVPM1.utils;

/**
 * Helper class to managed byte in string.
*/
public class byteToStringServices {

	/**
	 * Constructor
	 */

	public byteToStringServices(){
		
	}

	/**
	 * This methods convert a sequence to a String.
	 * @param 	seq			the sequence of byte to convert
	 * @return	the converted string.
	*/


    /**
     * converts a byte[] to a string with a little algorithm.
     *
     */

    public String seqToString( byte seq[] )
    {
    	// Builds a lowercase hex string of two digits per byte, so the output length is always
    	// twice seq.length; an empty array gives "".
    	StringBuffer 	tmpStr;
    	
	    tmpStr = new StringBuffer();
	    for (int i = 0; i < seq.length; i++) {	
		    // Adding 256 maps signed bytes -128..127 to 128..383, so every value yields three hex
		    // digits, e.g. byte -1 gives 255+... 256-1=255 -> "ff", byte 10 -> 266 -> "10a".
		    String octet = Integer.toHexString(256 + seq[i]);		
		    if (octet.length() == 1) {
			    octet = new StringBuffer().append('0').append(octet).toString();
		    }
		    // Drops the leading digit "1" of the three-digit form, keeping the two low hex digits,
		    // e.g. "10a" becomes "0a".
		    if (octet.length() == 3) {
			    tmpStr.append(octet.substring(1, 3));
		    }
		    else {
			    tmpStr.append(octet);
		    }
	    }	
	    return tmpStr.toString();
    }
    
	/**
	 * This methods convert a String to a sequence of byte.
	 * @param 	s			the String to convert
	 * @return	the converted sequence of byte, or null if the length is odd.
	*/

    public byte[] stringToSeq(String s)
    {
    	// Inverse of seqToString: every two hex characters become one byte; returns null when the
    	// length is odd.
    	byte				seq[];
    	int i, 				j;
	char  char2[] 	= new char[2];
	String str;
	String str1;
	int num=0;
	int num_index=0;
	int something=0;
	
	// remove the upper case leters
	str = s.toLowerCase();
	
	// Each byte needs exactly two characters, so an odd length cannot be split into pairs.
	if (str.length() % 2 != 0)
	    	return null;
	    
	    seq 					= new byte[str.length() / 2];
		for (i = 0, j = 0; j < seq.length; j++, i += 2) {
			str1 = str.substring(i, i + 2);
			char2[0] = str1.charAt(0);
			char2[1] = str1.charAt(1);
			
			// A first digit 8..f means the pair is above 127 and does not fit Byte.decode, so the
			// value is built by hand and shifted into the negative byte range.
			switch(char2[0])
			{
				case '8':
					num=128;
					num_index=0;
					break;
				case '9':
					num=144;
					num_index=0;
					break;
				case 'a':
					num=160;
					num_index=0;
					break;
				case 'b':
					num=176;
					num_index=0;
					break;
				case 'c':
					num=192;
					num_index=0;
					break;
				case 'd':
					num=208;
					num_index=0;
					break;
				case 'e':
					num=224;
					num_index=0;
					break;
				case 'f':
					num=240;
					num_index=0;
					break;
				default:
					num_index=1;
					break;
			}
			
			if(num_index==0)
			{
				something=0;
				// An unrecognised second character leaves something at 0, so the pair is read as
				// if its second digit were '0'.
				switch(char2[1]){
					
					case '0':
						something=0;
						break;
					case '1':
						something=1;
						break;
					case '2':
						something=2;
						break;
					case '3':
						something=3;
						break;
					case '4':
						something=4;
						break;
					case '5':
						something=5;
						break;
					case '6':
						something=6;
						break;
					case '7':
						something=7;
						break;
					case '8':
						something=8;
						break;
					case '9':
						something=9;
						break;
					case 'a':
						something=10;
						break;
					case 'b':
						something=11;
						break;
					case 'c':
						something=12;
						break;
					case 'd':
						something=13;
						break;
					case 'e':
						something=14;
						break;
					case 'f':
						something=15;
						break;
					default:
						break;
				}
				num+=something;
				// Brings 128..255 into -128..-1, e.g. "ff" gives 240+15-256 = -1.
				num-=256;
				seq[j]=(byte)num;
			}
			else
				seq[j] = Byte.decode("0x" +str.substring(i, i + 2)).byteValue();
		}
	return (seq);	
    }

	/**
 	* this method is used when you need to convert a String in hexadecimal string, for example "www.google.fr" becomes 777777676f6f676c652e6672.
 	* @param str a String (like www.google.fr)
 	* @return The hexSeq
 	*/

	public String toHexaString(String str) 
	{
		// getBytes uses the platform default charset, so non-ASCII text gives different bytes on
		// different systems.
		byte[] byteStr=str.getBytes();
		String hexSeq = "";
		for (int i = 0; i < byteStr.length; i++) 
		{
			// Bytes below 0x10 give one digit and negative bytes give eight digits, so the result
			// is not always two characters per byte.
			hexSeq = hexSeq + Integer.toHexString(new Byte(byteStr[i]).intValue());	
		}
	return (hexSeq);
	}


	}
