package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * This class represents a set of internal utilities.
 */

public class stringToByteServices
{
    /** Transforms a byte sequence into its hexadecimal string representation,
      * two characters per byte.
      * @param sequence      bytes to transform
      * @return the hexadecimal string
      */
    public  String seqToString (byte[] sequence)
    {

        StringBuffer buf = new StringBuffer();
        String res;
        // Adding 256 makes a negative byte positive; 0x80 (-128) gives "80", 0x05 gives "105" and
        // keeps "05".
        for (int i=0; i < sequence.length ; i++)
        {
           res = Integer.toHexString(sequence[i]+256); 
           if (res.length()==1) res = '0'+res;
           if (res.length()==3) buf.append(res.substring(1,3));
           else buf.append(res);
        }
        return(buf.toString());
    }

    /** reverses the operation of seqToString.
     * @param str          string to transformed
     * @return an array of bytes, or null if the string length is odd
     */
    public byte[] stringToSeq (String str)
    {

        byte[]     retour;
        str = str.toLowerCase();

        // Each byte takes two hex characters, so an odd length gives null.
        if ((str.length() % 2) != 0) return(null);
        retour = new byte[str.length() / 2];
        for (int i=0; i < str.length() /2 ; i++) {
           String mk = str.substring(i*2,i*2+2);
           char[] keyc = {mk.charAt(0), mk.charAt(1)};
           int value=0;
           switch (keyc[0])
           {
              case 'a' : value=160 ; break;
              case 'b' : value=176 ; break;
              case 'c' : value=192 ; break;
              case 'd' : value=208 ; break;
              case 'e' : value=224 ; break;
              case 'f' : value=240 ; break;
              case '8' : value=128 ; break;
              case '9' : value=144 ; break;
           }
           // Pairs starting with 8..f are bytes above 127, which Byte.decode rejects, so they are
           // built by hand and shifted down by 256; for "ff", 240+15-256 = -1.
           if (value != 0) {
              int value2=0;
              switch (keyc[1])
              {
                 case '0' : value2=0 ; break;
                 case '1' : value2=1 ; break;
                 case '2' : value2=2 ; break;
                 case '3' : value2=3 ; break;
                 case '4' : value2=4 ; break;
                 case '5' : value2=5 ; break;
                 case '6' : value2=6 ; break;
                 case '7' : value2=7 ; break;
                 case '8' : value2=8 ; break;
                 case '9' : value2=9 ; break;
                 case 'a' : value2=10; break;
                 case 'b' : value2=11; break;
                 case 'c' : value2=12; break;
                 case 'd' : value2=13; break;
                 case 'e' : value2=14; break;
                 case 'f' : value2=15; break;
              }
              value+=value2;
              retour[i]=(byte) (value-256);
            }
            else retour[i] = Byte.decode("0x"+mk).byteValue();
        }
        return(retour);
    }

    /** This method transform Strings like \n passed by the user in Hexa ASCII code.
     * @param str        String 
     * @return String :  hex of ASCII code rather than \n for example.
     */
    public String toHexaString( String str)
    {
        byte[] tab = str.getBytes();
        String res = "";
        for(int i=0; i < tab.length ; i++)
        {
            // No padding is added, so a byte below 0x10 gives one digit and the output cannot be
            // split back into bytes.
            res+=Integer.toHexString(new Byte(tab[i]).intValue());
        }
        return res;

    }

}
