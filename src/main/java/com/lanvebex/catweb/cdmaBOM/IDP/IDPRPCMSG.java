/*
 * Sequential reader over a request string of hex digits. _ptr starts after a 16-character prefix,
 * and each decode advances it: 8 digits per int or float, 16 per double and 2 per string byte.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPRPCMSG extends IDPMSG
{
    public IDPRPCMSG(String message)
    {
        _msg = new StringBuffer(message);
        _ptr = 16;
    }

    public int decodeInt()
    {
        // Parsed as a long and then narrowed, so "ffffffff" becomes -1 instead of overflowing
        // Integer.parseInt.
        long l = Long.parseLong(_msg.substring(_ptr, _ptr+8), 16);
        _ptr += 8;
        return (int) l;
    }

    public float decodeFloat()
    {
        long l = Long.parseLong(_msg.substring(_ptr, _ptr+8), 16);
        _ptr += 8;
        return Float.intBitsToFloat((int)l);
    }

    public double decodeDouble()
    {
        long l1, l2;

        l1 = Long.parseLong(_msg.substring(_ptr, _ptr+8), 16);
        _ptr += 8;
        l2 = Long.parseLong(_msg.substring(_ptr, _ptr+8), 16);
        _ptr += 8;
        // The first int read becomes the upper 32 bits of the double.
        l1 = (l1 << 32) | l2;
        return Double.longBitsToDouble(l1);
    }

    private String _decodeString(int nBytes)
    {
        byte[] buffer = new byte[nBytes];

        for(int i=0; i<nBytes; i++)
        {
            buffer[i] = (byte) Integer.parseInt(_msg.substring(_ptr, _ptr+2), 16);
            _ptr += 2;
        }

        return new String(buffer);
    }

    public String decodeString()
    {
        int length = decodeInt();

        return _decodeString(length);
    }

    public String probeCString()
    {
        int start = _ptr;
        String str;

        str = decodeCString();
        _ptr = start;

        return str;
    }

    public String decodeCString()
    {
        int length = decodeInt();

        // The length counts the terminator: a length of 3 reads two bytes and then skips the
        // terminator's two digits.
        String str = _decodeString(length-1);

        _ptr += 2;  // 0-string terminator
        return str;
    }
}
