/*
 * Wraps a byte array as a value object whose equals compares the bytes and whose hashCode uses an
 * uppercase hexadecimal string cached at construction, so equal contents hash alike. Static
 * helpers convert between hex strings and byte arrays. The cached string is never recomputed, so
 * the array must not be changed after construction if hashCode is to stay consistent with equals.
 */
package com.lanvebex.vpm.util;

/**
 *  A useful class to represent UUIDs as objects, which can be hashed, put in
 *  collections and compared with other UUIDs using the equals() method.
 */
public class AppliOctetSeq
{

    private String	string;
    protected byte[]	uuid;
    
    public static byte[] hexToBytes(String hexString) 
    {
        // Each pair of characters becomes one byte. For example, "0AFF" gives {10, -1}, because
        // 255 wraps to -1 in byteValue. Halving the length means an odd trailing character, as in
        // "0AF", is ignored.
        char[] chars = hexString.toCharArray();
        byte [] bytes = new byte [chars.length / 2];
        
        for (int i = 0; i < bytes.length; i++) 
        {
            String str = new String(new StringBuffer().append("")
                                              .append(chars[2*i])
                                              .append(chars[2*i + 1])
                                              .toString());
            Integer ii = Integer.valueOf(str, 16);
          bytes[i] = ii.byteValue();
        }
        return bytes;
    }
    
    public static String toHexString(byte[] buf)
    {
        StringBuffer sb = new StringBuffer(2 * buf.length );
        for (int i = 0; i < buf.length; i++){
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
            // last two digits are kept. A byte of 10 gives "a", which is padded to "0A".
            String hs = Integer.toHexString(buf[i]);
            if (hs.length() == 1) {
                hs = "0"  + hs;
            }
            else if(hs.length() > 2) {
                hs = hs.substring(hs.length() - 2); // take the last 2 hex digits
            }
            sb.append(hs.toUpperCase());
        }
        return sb.toString();
    }

    public AppliOctetSeq()
    {
        this(new byte[0]);
    }

    public AppliOctetSeq(byte[] uuid)
    {
        // A null argument becomes an empty array, so the hex string, toString and equals never
        // work on null.
        if (uuid == null)
            uuid = new byte[0];

        this.uuid = uuid;
        string	= toHexString(uuid);

    } // AppliOctetSeq


    public int hashCode()
    {
        return string.hashCode();
    } // hashCode


    public boolean equals(Object obj)
    {
        if ( ! (obj instanceof AppliOctetSeq))
            return (false);

        return (equal(((AppliOctetSeq) obj).uuid, this.uuid));

    } // equals


    public String toString()
    {
        return (uuid.length + " bytes: " + string);
    } // toString


    public static boolean equal(byte[] uuid1, byte[] uuid2)
    {
        // same reference, same values
        if (uuid1 == uuid2)
            return (true);

        if (uuid1.length != uuid2.length)
            return (false);

        for (int i = 0; i < uuid1.length; i++)
            if (uuid1[i] != uuid2[i])
                return (false);

        return (true);

    } // equal

}
