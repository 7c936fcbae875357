/*
 * Reads values back from a byte array at a moving cursor, in the little-endian, length-prefixed
 * layout that CATOutputStream writes. Ints take four bytes, longs and doubles take two ints, and
 * strings and binaries take an int length followed by the bytes. Every read advances the shared
 * _Cursor, so values must be read in the same order they were written.
 */
package com.lanvebex.vpm.infra;

import java.io.UnsupportedEncodingException;

public class CATInputStream
{
    byte[]   _Buffer;
    /**
     * Index of the next unread byte. No read checks it against the buffer length, so reading past
     * the end throws ArrayIndexOutOfBoundsException.
     */
    int      _Cursor;

    public CATInputStream(byte[] buffer)
    {
        _Buffer  = buffer;
        _Cursor  = 0;
    }
    
    public byte[] getBuffer()
    {
    	return _Buffer;
    }
        
    public void setBuffer(byte[] buffer)
    {
        _Buffer  = buffer;
        _Cursor  = 0;
    }

    public int size()
    {
        return _Buffer.length;
    }
    
    void setCursor(int i)
    {
        _Cursor = i;
    }

    public int getCursor()
    {
        return _Cursor;
    }

    /**
     * Reads a little-endian 32-bit integer.
     */
    public int readInt()
    {
	    int b1;
	    int b2;
	    int b3;
	    int b4;
        // Masking after the shift removes the sign extension of Java's signed byte, so the bytes
        // 0x01 0x02 0x00 0x00 give 0x0201, which is 513.
        b1 = (((int) _Buffer[_Cursor++]) & 0xff);
	    b2 = ((((int) _Buffer[_Cursor++]) << 8) & 0xff00);
	    b3 = ((((int) _Buffer[_Cursor++]) << 16) & 0xff0000);
	    b4 = ((((int) _Buffer[_Cursor++]) << 24) & 0xff000000);
	    return b1 | b2 | b3 | b4;
    }    

    /**
     * Reads a long as two little-endian ints, low word first.
     */
    public final long readLong() 
    {
	    long         b1;
	    long         b2;
  	    
        // Masking with 0xffffffffL stops a negative low word from filling the high 32 bits with
        // ones.
        b1  = (  (long) 0 | (readInt() & 0xffffffffL));
        b2  = (  (long) 0 | ((((long) readInt()) << 32) & 0xffffffff00000000L));
	    return b1 | b2;
    }
  
    public final double readDouble()
    {
      return Double.longBitsToDouble(readLong());
    }

    /**
     * Reads a length-prefixed UTF-8 string; a length of -1 means null.
     */
    public final String readString()
    {
	   
        int     length;
        byte[]  b;
        String  rstr;

        length = readInt();
        if (length == -1)
        {
            return null;
        }
        if (length == 0)
        {
            return "";
        }
        b = new byte[length];
        // Copies exactly length bytes and moves the cursor past them. The length counts UTF-8
        // bytes, not characters.
        System.arraycopy(_Buffer, _Cursor, b, 0, length);
        _Cursor += length;
        rstr = null;
        try
       {
             rstr = new String(b, "UTF8");
        } catch (UnsupportedEncodingException e) {
        	// On this failure the bytes are still consumed and null is returned, the same value a
        	// -1 length gives.
        	System.err.println("encoding problem");
        }
        return rstr;
    }

    /**
     * Reads a length-prefixed byte array; a length of -1 means null.
     */
    public final byte[] readBinary()
    {
        int         length;
        byte[]      b;

        length = readInt();
        if (length == -1)
        {
            return null;
        }
        if (length == 0)
        {
            return new byte[0];
        }
        b = new byte[length];
        System.arraycopy(_Buffer, _Cursor, b, 0, length);
        _Cursor += length;
        return b;
    }
}
