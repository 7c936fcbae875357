/*
 * Static helpers for byte identifiers and short strings, with no state. They compare byte arrays
 * and convert between bytes and upper case hex text, where seqToString and stringToSeq undo each
 * other for even-length hex. encrypt XORs a key with a two-character stream and returns hex
 * through seqToString; decrypt converts that hex back through stringToSeq and XORs again. The rest
 * read the thread name, the clock and the identifiers from a server token.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

/**
 * This class gather numerous methods 
 * static fir most of them.
 */

public class VaultServices
{

  ///////////////////////////////////////////////////////////
  /**
    * Compare two byte arrays 
    * to see whether they are  identicals
	*
    * @param p_aszOID1  : first  byte array
    * @param p_aszOID2  : second byte array
	* 
	* @return "true" if the two  tables are identicals, "false" if not
	* @beginVHalf
    */

  public static boolean equals( byte[] p_aszOID1, byte[] p_aszOID2 )
    {
    // The same reference, including both null, is equal; if only one array is null, reading its
    // length throws NullPointerException.
    if ( p_aszOID1 == p_aszOID2 )
      return  true;
    int l_li;
    int l_lLen;
    l_lLen = p_aszOID1.length;
    if ( l_lLen != p_aszOID2.length )
      return  false;
    // Compares from the last byte down and stops at the first difference.
    for ( l_li = l_lLen - 1; l_li >= 0; l_li-- )
      if ( p_aszOID1[l_li] != p_aszOID2[l_li] )
        return  false;
    return  true;
  }



///////////////////////////////////////////////////////////
  /**
    * Transform a byte sequence pointed by UID, into a string 
    * containing its corresponding hexadecimal characters.
    *
    * @param p_pbtUID   : array of byte
	* @return String containing the upper case hexadecimal 
	*         string value of the UID, or "" if p_pbtUID is null.
    * @beginVHalf
    */
  public static String seqToString( byte[] p_pbtUID )
    {
    String l_sHexaId;

	if(null!=p_pbtUID)
	{
      StringBuffer l_sbHexaId;
      l_sbHexaId = new StringBuffer();

      for ( int l_liPos = 0; l_liPos < p_pbtUID.length; l_liPos++ )
      {
        // Adding 256 makes every byte positive: -1 becomes 255, "ff", and 5 becomes 261, "105".
        l_sHexaId = Integer.toHexString( p_pbtUID[l_liPos] + 256 );

        if ( 1 == l_sHexaId.length() )
        {
          l_sHexaId = '0' + l_sHexaId;
        }

        // Three-digit results come only from bytes 0 to 127; dropping the leading "1" keeps two
        // digits, so 5 gives "05".
        if ( 3 == l_sHexaId.length() )
        {
          l_sbHexaId.append( l_sHexaId.substring(1,3) );
        }
        else
        {
          l_sbHexaId.append( l_sHexaId );
        }
      }

      return l_sbHexaId.toString().toUpperCase();
	}
	else
	{
      return "";
	}
  }




///////////////////////////////////////////////////////////
/**
* Transform a string containing hexadecimal characters
* into a byte array, whose contents are the theorical byte
* values of the conversion of the hexadecimal string. 
* Returns null for a null, empty, "null" or odd length string.
*
 */
public static byte[] stringToSeq( String p_sHexaId )
{
  byte l_pbtUID[];
  String   l_sHexaId;
  l_sHexaId=p_sHexaId;
  // null, "", the literal "null" and odd lengths all give null; "0aFF" gives {10, -1}, since the
  // input is lowercased first.
  if(null!=l_sHexaId && !(l_sHexaId.equals("")) && !(l_sHexaId.equals("null")))
  {
    int l_liPos;

    l_sHexaId = l_sHexaId.toLowerCase();
    if ( 0 != l_sHexaId.length()%2) 
    {
        /*this means hash code length is not even so return null instead of*/
        /*throwing an exception*/
        return null;
    }
    int l_liIndex = l_sHexaId.length()/2;
    l_pbtUID = new byte [l_liIndex];

    for (l_liPos = 0; l_liPos < l_liIndex; l_liPos++)
    {
      char[] l_pbtDecoded = new char[2];
      String l_sToDecode = l_sHexaId.substring((l_liPos*2),(l_liPos*2+2));
      byte                v_btMSC = 0;
      byte                v_btLSC = 0;

      // Each byte is decoded from its own two-character slice, the high digit first.
      l_pbtDecoded[0] = l_sToDecode.charAt(0);
      l_pbtDecoded[1] = l_sToDecode.charAt(1);

      /*  First, have to read Most Significant Characters in the output byte */
	/*  by comparison: values above 0x7f are decoded by hand because */
	/*  Byte.decode rejects them */
      switch(l_pbtDecoded[0])
      {
	case '8': {v_btMSC = (byte)0x80;break;}
	case '9': {v_btMSC = (byte)0x90;break;}
	case 'a': {v_btMSC = (byte)0xa0;break;}
	case 'b': {v_btMSC = (byte)0xb0;break;}
	case 'c': {v_btMSC = (byte)0xc0;break;}
	case 'd': {v_btMSC = (byte)0xd0;break;}
	case 'e': {v_btMSC = (byte)0xe0;break;}
	case 'f': {v_btMSC = (byte)0xf0;break;}
      }
      // A high digit 8 to f has been mapped above; the byte is the sum of the high and low halves,
      // e.g. "ff" gives (byte)0xf0 + 0x0f = -1.
      if(0!=v_btMSC)
      {
	switch(l_pbtDecoded[1])
        {
	  case '0': {v_btLSC = 0x00;break;}
	  case '1': {v_btLSC = 0x01;break;}
	  case '2': {v_btLSC = 0x02;break;}
	  case '3': {v_btLSC = 0x03;break;}
	  case '4': {v_btLSC = 0x04;break;}
	  case '5': {v_btLSC = 0x05;break;}
	  case '6': {v_btLSC = 0x06;break;}
	  case '7': {v_btLSC = 0x07;break;}
	  case '8': {v_btLSC = 0x08;break;}
	  case '9': {v_btLSC = 0x09;break;}
	  case 'a': {v_btLSC = 0x0a;break;}
	  case 'b': {v_btLSC = 0x0b;break;}
	  case 'c': {v_btLSC = 0x0c;break;}
	  case 'd': {v_btLSC = 0x0d;break;}
	  case 'e': {v_btLSC = 0x0e;break;}
	  case 'f': {v_btLSC = 0x0f;break;}
        }

	l_pbtUID[l_liPos] = (byte) (v_btMSC+v_btLSC);
      }
      else
      {
	  // High digits 0 to 7 give values 0 to 127 that Byte.decode accepts, e.g. "7a" gives 122; a
	  // character that is not hex makes it throw NumberFormatException.
	  l_pbtUID[l_liPos] = Byte.decode("0x"+l_sToDecode).byteValue();
      }
    }

    return  l_pbtUID;
  }
  else
  {
    return null; 
  }
}



/**
* XORs the bytes of p_sHashKey with, alternately, the first and the second
* character of p_sClearStream (first character for even indexes, second
* character for odd indexes) and returns the result as an upper case
* hexadecimal string.
* Returns null if p_sClearStream is shorter than 2 characters.
*/
public static final String encrypt( final String p_sClearStream, final String p_sHashKey )
{
  String  v_sStreamLength = null;
  String  v_sOddChar      = null;
  String  v_sEvenChar     = null;
  String  v_sChar         = "";
  String  v_sString       = p_sClearStream;
  String  v_sHashKey      = p_sHashKey;
  String  v_sResultString = null;

  // A stream of fewer than two characters gives null; a null stream or key throws
  // NullPointerException.
  if ( v_sString.length() < 2 ) 
      return v_sResultString;

  v_sOddChar  = v_sString.substring( 0, 1 );
  v_sEvenChar = v_sString.substring( 1, 2 );

  
  // Builds a mask as long as the key from the stream's first and second characters in turn, e.g.
  // stream "ab" and key "xyz" give "aba".
  for ( int v_liPos = 1; v_liPos <= v_sHashKey.length(); v_liPos++ )
    {
    if ( 0 == ( v_liPos % 2 ) ) 
      // Take even character and store in v_sChar
      v_sChar += v_sEvenChar;

    else 
      // Take odd character and store in v_sChar
      v_sChar += v_sOddChar;
    }

  byte[] v_sHashKeyByte = v_sHashKey.getBytes();
  byte[] v_sCharByte    = v_sChar.getBytes();
  byte[] v_btResult     = new byte[v_sHashKey.length()];

  int  v_liHashKeyLength;

  v_liHashKeyLength = v_sHashKey.length();
  for ( int v_li = 0; v_li < v_liHashKeyLength; v_li++ )
    {
    // Each key byte is XORed with the mask byte at the same index: "xyz" with "aba" gives 0x19,
    // 0x1B, 0x1B.
    v_btResult[v_li] = (byte)(v_sHashKeyByte[v_li] ^ v_sCharByte[v_li]);
    }

  // Continuing the example, the result is "191B1B".
  return VaultServices.seqToString(v_btResult);
}



/**
* This function decrypts a value given in argument using a given key and gives the corresponding string.
*/
public static final String decrypt( final String p_sEncrypted, final String p_sHashKey )
{
  String  v_sStreamLength = null;
  String  v_sOddChar      = null;
  String  v_sEvenChar     = null;
  String  v_sChar         = "";
  String  v_sString       = p_sEncrypted;
  String  v_sHashKey      = p_sHashKey;
  String  v_sResultString = null;

  if ( v_sString.length() < 2 ) 
      return v_sResultString;

  v_sOddChar  = v_sString.substring( 0, 1 );
  v_sEvenChar = v_sString.substring( 1, 2 );

  // Here p_sHashKey holds the hex text made by encrypt, so the mask covers half its length, one
  // character per encoded byte.
  for ( int v_liPos = 1; v_liPos <= v_sHashKey.length()/2; v_liPos++ )
    {
    if ( 0 == ( v_liPos % 2 ) ) 
      // Take even character and add to v_sChar
      v_sChar += v_sEvenChar;

    else 
      // Take odd character and add to v_sChar
      v_sChar += v_sOddChar;
    }

  byte[] v_btResult          = new byte[v_sHashKey.length()/2];
  byte[] v_sCharKeyByte      = v_sChar.getBytes();
  // XORing the decoded bytes with the same mask gives back the original key: decrypt("ab",
  // "191B1B") returns "xyz".
  byte[] v_sHashKeyByte      = VaultServices.stringToSeq(v_sHashKey);

  for ( int v_li = 0; v_li < v_sHashKey.length()/2; v_li++ )
    {
    v_btResult[v_li] = (byte)(v_sHashKeyByte[v_li] ^ v_sCharKeyByte[v_li]);
    }
    
  // The bytes are turned into text with the platform default charset.
  v_sResultString     = new String( v_btResult );

  return v_sResultString;
}


/**
* returns the thread name in which the method is called
*/
public static final String getThreadName( )
    {
    return Thread.currentThread().getName();
    }

/**
* returns the current time in millisec
*/
public static final String getMillisTime( )
    {
    return Long.toString(System.currentTimeMillis());
    }

public static final byte[] getVaultSessionOId(ServerTokenProvider p_ServerTokenProvider)
               throws ENOVIVaultError
{
    Object l_oServerToken = null;
    byte[] l_svVaultSessionOId = null;

    try {
      

        // With no provider, null is returned; otherwise the result is the getUuid bytes of the
        // provider's session token.
        if ( null != p_ServerTokenProvider )
        {
            l_svVaultSessionOId = p_ServerTokenProvider.getServerToken()
                .getSessionToken().getUuid();
        }
    } finally {
    }
    return l_svVaultSessionOId; 
}

public static final byte[] getCATCtxtOId(ServerTokenProvider p_ServerTokenProvider)
               throws ENOVIVaultError
{
    String         l_sCATCtxtString = null;
    byte[]                    l_svCATCtxtOId   = null;

    try {
      

        if ( null != p_ServerTokenProvider )
        {
            l_sCATCtxtString = p_ServerTokenProvider.getServerToken().getSessionToken()
                .getSessionTokenId();

            String  l_sCharset = "UTF-8"; 
            try 
            {
                // The session token id is encoded as UTF-8; any exception here, including a null
                // id, is rethrown as ENOVIVaultError with VAULT_E_INVALIDMETHODUSE.
                l_svCATCtxtOId = l_sCATCtxtString.getBytes(l_sCharset);
            } catch ( Exception  l_pvException ) {
                throw new ENOVIVaultError("ERROR: l_svCATCtxtOId.getBytes failed!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }
        }  
        
    } finally {
    } 
    return l_svCATCtxtOId; 
}

} /* End of class. */
