package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * Provides some methods to ease UUIDs manipulations.
 */
public class UUIDServices
{
    /** UUID of the encapsulated Node */
    byte[] myUUID;
    /** size of the UUID */
    int sizeUUID;
    /** Encapsulated Node */
    Node nodeObject;
    
    /** Constructor without encapsulated Node.
      */
    public UUIDServices()
    {
        nodeObject = null;
        myUUID=null;
        sizeUUID=0;
    }
  
    /** Constructor.
      * @param nd Node object encapsulated.
      */
    public UUIDServices(Node nd)
    {
        nodeObject=nd;
        // nd must be non-null; it is dereferenced straight away.
        myUUID = nodeObject.UUID;
        if(myUUID == null)
            sizeUUID=0;
        else
            sizeUUID = nodeObject.UUID.length;
    }

    /** Gets the encapsulated Node.
      * @return the Node object encapsulated.
      */
    public Node getNode()
    {
       return nodeObject;
    }

    /** Constructor.
      * @param itemuuid UUID of the Node encapsulated.
      */
    public UUIDServices(byte[] itemuuid)
    {
        myUUID = itemuuid;
        if(myUUID == null)
            sizeUUID=0;
        else
            sizeUUID = itemuuid.length;
    }

    /** Sets the UUID of the encapsulated Node.
      * @param itemuuid UUID of the Node encapsulated.
      */
    public void	setUUID(byte[] itemuuid)
    {
        myUUID = itemuuid;
        // A null argument throws NullPointerException here, unlike the constructor, which accepts
        // null.
        sizeUUID = itemuuid.length;
    }

    /** Gets the UUID of the encapsulated Node.
      * @return the UUID of the Node object encapsulated.
      */
    public byte[] getUUID(){
        return myUUID;
    }

    /** Returns the given UUID unchanged.
      * <br><b>WARNING</b>: obsolete. 
      */
    private byte[] convertUUID(byte[] tzText)
    {
   		 return tzText;
    }
 
 /** Gets the hash code
   * @return 0.
   */ 
  public int hashCode()
  {
   // A constant hash keeps hashCode consistent with equals, which compares UUID contents, but puts
   // every instance in one hash bucket.
   return 0;
  }

  /** Determines if an object is "equal" to this object.
   * @param obj the object to test.
   * @return true if both objects are the same,
   * false otherwise
   */  
   public boolean equals(Object obj)
   {
	    // Comparison with a Node is allowed, so equality here is not symmetric with Node.equals.
	    if(obj instanceof UUIDServices)
			return compareOctetSeq(myUUID,  ((UUIDServices)obj).getUUID());
	    else if(obj instanceof Node)
	   		return compareOctetSeq(myUUID,  ((Node)obj).UUID);
		else
			return super.equals(obj);    	          
   }

    /** Compares two UUIDs provided as byte arrays.
      * @param one first UUID.
      * @param two second UUID.
      * @return true if both UUIDs are the same, false otherwise.
      */
	 public static boolean compareOctetSeq(byte[]  one,    byte[] two ) { 
		boolean return_value = false;
		int i ;
		// Two null UUIDs count as equal; a single null never matches.
		if(one==null && two==null)
			return true;
		else if(one==null || two==null )
			return false;
		else if(one.length!=two.length) 
			return_value = false;
		else {
			return_value = true;
			for(i=0; i < one.length && return_value; i++) {
				if(one[i] != two[i]) return_value = false;
			}
		}
		return return_value;
	}

	/** Transforms a UUID provided as a byte array into a String representation
	  * (UUID represented as a byte array being itself a binary conversion 
	  * of its string representation). 
	  * @param confidArray UUID as a byte array.
	  * @return UUID String representation.
	  */
	 public static String seqToString( byte[]  confidArray ) {
	 String return_value;
	 int i;
	 StringBuffer out_buffer = new StringBuffer();
	 for( i = 0; i < confidArray.length; i++ ) {
	      // Adding 256 makes negative bytes positive; -1 gives 255, "ff", and 5 gives 261, "105",
	      // trimmed to "05".
	      String octet = Integer.toHexString( 256 + (int) confidArray[i]);
	      if( octet.length() == 1 ) octet = '0' + octet;
	      if( octet.length() == 3 ) out_buffer.append(octet.substring(1,3));
	      else        out_buffer.append(octet);
	 }
	 // Output is upper-case hex, two characters per byte.
	 return_value = out_buffer.toString().toUpperCase();
	 return return_value;
	}

	/** Transforms a String representation of a UUID (hexadecimal digits)
	 * into an actual UUID (represented as a byte array).
	 * @param string UUID as a String.
	 * @return UUID as a byte array, or null if the length is odd.
     */
	public static byte[] stringToSeq( String string ) {
	  // on verifie que la string represente un UUID
	 String lowerString = string.toLowerCase();
	 // Odd length returns null; characters that are not hex throw NumberFormatException in
	 // Byte.decode.
	 if( lowerString.length() % 2 != 0 ) return null;
	 // sinon on construit l'octetSeq
	 int    seqLen = lowerString.length() / 2;
	 byte[]  seq = new byte[ seqLen ]; // la sequence d'octets
	 int    current = 0;               // position courante ds seq
	 int    octet;                     // gestion du 1er caractere
	 String nextGuy;                   // l'octet courant

	 for( current = 0; current < seqLen; current++ ) {
		nextGuy = lowerString.substring( 2 * current, 2 * current + 2);
	      char[] badTour = { nextGuy.charAt(0), nextGuy.charAt(1) };
	 // on regarde le 1er chiffre
	      switch( badTour[0] ) {
		// Leading digits 8 to f give bytes above 127, which Byte.decode rejects, so the byte value
		// is built by hand.
		case  '8': octet = -128;        break;
		case  '9': octet = -112;        break;
		case  'a': octet = -96;         break;
		case  'b': octet = -80;         break;
		case  'c': octet = -64;         break;
		case  'd': octet = -48;         break;
		case  'e': octet = -32;         break;
		case  'f': octet = -16;         break;
		default: octet = 0;
	 }
     if( octet != 0 ) { // on regarde le 2nd chiffre
		switch( badTour[1] ) {
		case  '0': octet += 0x00; break;
		case  '1': octet += 0x01; break;
		case  '2': octet += 0x02; break;
                case  '3': octet += 0x03; break;
                case  '4': octet += 0x04; break;
                case  '5': octet += 0x05; break;
                case  '6': octet += 0x06; break;
                case  '7': octet += 0x07; break;
                case  '8': octet += 0x08; break;
                case  '9': octet += 0x09; break;
                case  'a': octet += 0x0a; break;
                case  'b': octet += 0x0b; break;
                case  'c': octet += 0x0c; break;
                case  'd': octet += 0x0d; break;
                case  'e': octet += 0x0e; break;
                case  'f': octet += 0x0f; break;
                default:
            }
	      // For example "ff" gives -16 + 15 = -1, then -257; the byte cast drops 256 and keeps -1.
	      octet -= 256;
	      seq[current] = (byte) octet;
	 } else { // octet positif : premier chiffre hors de 8..f
	      seq[current] = Byte.decode("0x"+nextGuy).byteValue();
	 }

	} // end for...
	return seq;
	} 
 
}
