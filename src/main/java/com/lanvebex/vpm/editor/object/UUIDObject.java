/*
 * Wraps a UUID byte array, optionally together with the Node it came from, so it can act as a hash
 * key matched against collapse nodes, tree cells, other wrappers and raw Nodes. hashCode folds the
 * bytes into an int, and equals dispatches on the argument's type, mostly to the byte-by-byte test
 * in compareOctetSeq. The static seqToString and stringToSeq convert byte sequences to and from
 * hex text.
 */
package com.lanvebex.vpm.editor.object;

public class UUIDObject {

	/**
	 * Key read by hashCode, equals and getUUID; the constructors and setUUID store the array
	 * reference they are given.
	 */
	byte [] myUUID 	= null;
	/**
	 * Byte count of myUUID, kept at 0 when the array is null.
	 */
	int sizeUUID = 0;
	/**
	 * Source Node when built from one; stays null for the byte-array constructor, so getNode then
	 * returns null.
	 */
	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodeObject = null;
	
	public UUIDObject() {
		this.nodeObject = null;
		this.myUUID = null;
		this.sizeUUID = 0;
	}
	
	/**
	 * Uses the Node's UUID array as the key; nodeObject must be non-null because its UUID field is
	 * read.
	 */
	public UUIDObject(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodeObject) {
		this.nodeObject = nodeObject;
		this.myUUID = convertUUID(nodeObject.UUID);
		
		// sizeUUID mirrors the array length, or 0 when the Node carries no UUID.
		if (myUUID == null)
			this.sizeUUID = 0;
		else
			this.sizeUUID = nodeObject.UUID.length;
	}
	
	public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getNode() {
		return nodeObject;
	}
	
	public UUIDObject(byte [] uuid) {
		this.myUUID = uuid;
		if (myUUID == null)
			this. sizeUUID = 0;
		else
			this.sizeUUID = uuid.length;
	}
	
	/**
	 * Replaces the key and its length together; the array must be non-null because its length is
	 * read.
	 */
	public void setUUID(byte [] uuid) {
		this.myUUID = uuid;
		this.sizeUUID = uuid.length;
	}
	
	public byte [] getUUID() {
		return myUUID;
	}
	
	/**
	 * Returns the array unchanged, so the wrapper shares the Node's UUID bytes.
	 */
	private byte [] convertUUID(byte [] uuid) {
		return uuid;
	}
	
	/**
	 * Each key byte is XORed into one of four slots chosen by its index modulo 4, and the slots
	 * become the int's bytes from high to low. Example: bytes 1,2,3,4,5 give slots 4,2,3,4 and the
	 * hash 0x04020304. Arrays with the same bytes give the same hash.
	 */
	public int hashCode() {
		byte [] tabXOR = new byte[4];
		for(int i =0;i<4;i++)
			tabXOR[i] = 0;
		
		// fold the UUID bytes into 4 bytes by XOR
		for(int i =0; i<myUUID.length; i++) {
				tabXOR[i%4] = (byte) (tabXOR[i%4]^myUUID[i]);
		}
		
		// Slot 0 fills the top byte and slot 3 the lowest.
		int result = (tabXOR[0]<<24) | (tabXOR[1]<<16)| (tabXOR[2]<<8)| tabXOR[3];
		return result;
	}
	
	//--------------------------------------------
	public boolean equals(Object obj) {
		// A CollapseNode matches when its containsObject reports holding this key.
		if (obj instanceof com.lanvebex.vpm.base.awt.CollapseNode) {
			com.lanvebex.vpm.base.awt.CollapseNode tmp = (com.lanvebex.vpm.base.awt.CollapseNode) obj;
			boolean  _result = tmp.containsObject(this.myUUID);
			return _result;
		}
		else
			if ( obj instanceof com.lanvebex.vpm.base.awt.CellTree) {
				// A CellTree matches when its hash key has the same bytes as this key.
				com.lanvebex.vpm.base.awt.CellTree 	tmp= (com.lanvebex.vpm.base.awt.CellTree) obj;
				return 		compareOctetSeq(this.myUUID,tmp.getHashKey());		
			} else
				if ( obj instanceof com.lanvebex.vpm.editor.object.UUIDObject) {
					// Another wrapper matches on byte content, not on identity.
					com.lanvebex.vpm.editor.object.UUIDObject 	tmp= (com.lanvebex.vpm.editor.object.UUIDObject) obj;
					return 		compareOctetSeq(this.myUUID,tmp.getUUID());
				} else
					if (obj instanceof com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node) {
						// A raw Node matches on its UUID field, so wrappers can be compared
						// directly with Node values.
						com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node tmp = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node) obj;
						boolean result = compareOctetSeq(this.myUUID, tmp.UUID);
						return result;
					}
		// Any other type falls back to Object's identity comparison.
		return super.equals(obj);
	}
	
	/**
	 * Returns true when both arrays are null, or when they have the same length and the same
	 * bytes; the loop stops at the first differing byte.
	 */
	public static boolean compareOctetSeq(byte [] tab1,byte [] tab2){
		int j=0;
		boolean result = true;

		if ((tab1==null) && (tab2==null))
		  return true;

		if ((tab1==null) || (tab2==null))
		  return false;

		// Arrays of different length never match, for example a 16-byte key and a 15-byte key.
		if (tab1.length != tab2.length)
		  return false;
		else  {
			result = true;
			while (  (j < tab1.length) && (result == true) ) {
				if  ( tab1[j] != tab2[j] )
				  result = false;
				j++;
			}
		}
		return result;
	}
	
	/**
	 * Writes each byte as two hex digits and uppercases the result, so bytes 0x0A and -1 give
	 * "0AFF". The array must be non-null.
	 */
	static public String seqToString(byte[] b) {
		StringBuffer sb = new StringBuffer();
	    
		// convert integer to hexstring version of byte value of 00 to ff (i.e. 0 to 255)
	    for (int i=0; i<b.length; i++) {
			// Adding 256 makes the value positive: -1 gives 255 ("ff"), while 5 gives 261 ("105").
			String h = Integer.toHexString(256+b[i]);
	    	if (h.length()==1)
	    		h='0'+h;
			// Three-digit results come from non-negative bytes and carry a leading 1 from the
			// offset, so only the last two digits are kept: "105" becomes "05".
			if(h.length() == 3){
				String x = h.substring(1,3);
				sb.append(x);
			}else
			sb.append(h);
	    }
	    return sb.toString().toUpperCase();
	}
		
      
    /**
     * Parses pairs of hex digits into bytes without regard to case, so "0AFF" gives 10 and -1, the
     * inverse of seqToString. Input of odd length returns null instead of an array.
     */
    static public byte[] stringToSeq(String s) {
            byte [] result;
            String newS = s.toLowerCase();
            if ( newS.length()%2!=0 ) {
                    return null;
            }
            int size = newS.length()/2;
            result = new byte[size];
            for (int i=0; i<size; i++) {
                    String part = newS.substring(i*2,(i*2)+2);
                    char [] tab = new char[2];
                    tab[0] = part.charAt(0);
                    tab[1] = part.charAt(1);
                    // values 0x80..0xff do not fit Byte.decode, so compute them by hand
                    int finalValue=0;
                    // A high digit from 8 to f adds its weight of 128 to 240. Any lower high digit
                    // leaves finalValue at 0, which sends the pair to Byte.decode.
                    switch (tab[0]) {
                            case '8' : finalValue+=128;
                                                    break;
                            case '9' : finalValue+=144;
                                                    break;
                            case 'a' : finalValue+=160;
                                                    break;
                            case 'b' : finalValue+=176;
                                                    break;
                            case 'c' : finalValue+=192;
                                                    break;
                            case 'd' : finalValue+=208;
                                                    break;
                            case 'e' : finalValue+=224;
                                                    break;
                            case 'f' : finalValue+=240;
                                                    break;
                            default : finalValue+=0;
                                              break;
                    }

                    // A non-zero value marks a pair of 0x80 or more, which the low digit completes
                    // here.
                    if (finalValue!=0) {
                            switch (tab[1]) {
                                    case '0' : finalValue+=0;
                                                            break;
                                    case '1' : finalValue+=1;
                                                            break;
                                    case '2' : finalValue+=2;
                                                            break;
                                    case '3' : finalValue+=3;
                                                            break;
                                    case '4' : finalValue+=4;
                                                            break;
                                    case '5' : finalValue+=5;
                                                            break;
                                    case '6' : finalValue+=6;
                                                            break;
                                    case '7' : finalValue+=7;
                                                            break;
                                    case '8' : finalValue+=8;
                                                            break;
                                    case '9' : finalValue+=9;
                                                            break;
                                    case 'a' : finalValue+=10;
                                                            break;
                                    case 'b' : finalValue+=11;
                                                            break;
                                    case 'c' : finalValue+=12;
                                                            break;
                                    case 'd' : finalValue+=13;
                                                            break;
                                    case 'e' : finalValue+=14;
                                                            break;
                                    case 'f' : finalValue+=15;
                                                            break;
                                    default : finalValue+=0;
                                                      break;
                            }
                            // Subtracting 256 maps 128..255 onto the signed byte range: "ff" gives
                            // 240+15-256 = -1, and "80" gives -128.
                            finalValue = finalValue - 256;
                            result[i] = (byte) finalValue;
                    } else {
                            // Pairs up to 7f fit a signed byte and are parsed directly; "7f" gives
                            // 127.
                            result[i] = (Byte.decode("0x"+part)).byteValue();
                    }
            }
            return result;
    }
}
