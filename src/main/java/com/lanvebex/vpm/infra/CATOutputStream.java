/*
 * Serializes ints, longs, doubles, strings and byte arrays into a growing byte array, in the
 * layout that CATInputStream reads back. Ints are little-endian, longs are written low word then
 * high word, and each string or array has a length prefix where -1 marks null and 0 marks empty.
 * _Cursor is both the write position and the count of bytes written.
 */
package com.lanvebex.vpm.infra;

import java.io.UnsupportedEncodingException;

public class CATOutputStream
{
    byte[]      _Buffer;
    int         _Cursor;
    
    public int size()
    {
        // Returns the number of bytes written, not the capacity. The array from getBuffer can be
        // longer, so only its first size() bytes hold data.
        return _Cursor;
    }
    
    public void setCursor(int i)
    {
        _Cursor = i;
    }
    
    
    public CATOutputStream(int size)
    {
        _Buffer = new byte[size];
        _Cursor = 0;
    }
    
    /**
     * Writes a long as two little-endian ints, low word first.
     */
    public final void writeLong(long l)
    {
        int int_part;
        int dec_part;
        // The int cast keeps the low 32 bits, so for 0x0000000500000003L the ints written are 3
        // and then 5.
        int_part = (int) (l & 0xffffffff);
        dec_part = (int) ((l >> 32) & 0xffffffff);
        writeInt(int_part);
        writeInt(dec_part);
    }
    
    public final void writeDouble(double d)
    {
      long  l;
    
      l = Double.doubleToLongBits(d);
      writeLong(l);
    }
    
    /**
     * Writes a little-endian 32-bit integer, growing the buffer if needed.
     */
    public final void writeInt(int value)
    {
        byte[]      b;
        
        if (_Cursor + 4 > _Buffer.length)
        {
            b = _Buffer;
            // Grows to four times the needed size and copies only the bytes already written. With
            // _Cursor at 10 and a length of 12, the new buffer holds 56 bytes.
            _Buffer = new byte[(_Cursor + 4) << 2];
            System.arraycopy(b, 0, _Buffer, 0, _Cursor);
        }
        _Buffer[_Cursor++] = (byte) (value & 0xff);
        _Buffer[_Cursor++] = (byte) ((value & 0xff00) >> 8);
        _Buffer[_Cursor++] = (byte) ((value & 0xff0000) >> 16);
        _Buffer[_Cursor++] = (byte) ((value & 0xff000000) >> 24);
    }        
    
    /**
     * Writes a length-prefixed UTF-8 string; null is written as length -1.
     */
    public final void writeString(String s)
    {
        byte[] array = null;
        int    length;
        byte[] b;
        
        if (s == null) 
        {
            writeInt(-1);
            return;
        }
        if (s.length() == 0) 
        {
            writeInt(0);
            return;
        }
        array = null;
        try 
        {
        	array = s.getBytes("UTF8");
        	length = array.length;
        } catch (UnsupportedEncodingException e) {
        	// If encoding fails, nothing is written, not even the length, so the string is skipped
        	// and the reader gets the next value in its place.
        	return;
        }
        // The prefix is the UTF-8 byte count, so "é" writes a length of 2 even though its String
        // length is 1.
        writeInt(length);

        if (_Cursor + length > _Buffer.length) 
        {
            b = _Buffer;
            _Buffer = new byte[(_Cursor + length) << 2];
            System.arraycopy(b, 0, _Buffer, 0, _Cursor);
        }
        System.arraycopy(array, 0, _Buffer, _Cursor, length);
        _Cursor += length;
    }
    
    /**
     * Writes a length-prefixed byte array; null is written as length -1.
     */
    public final void writeBinary(byte[] data)
    {
        int    l;
        byte[] b;

        if (data == null) 
        {
            writeInt(-1);
            return;
        }
        l = data.length;
        if (l == 0) 
        {
            writeInt(0);
            return;
        }

        writeInt(l);

        if (_Cursor + l > _Buffer.length) 
        {
            b = _Buffer;
            _Buffer = new byte[(_Cursor + l) << 2];
            System.arraycopy(b, 0, _Buffer, 0, _Cursor);
        }
        System.arraycopy(data, 0, _Buffer, _Cursor, data.length);
        _Cursor += l;
    }
 
    public byte[] getBuffer() 
    {
    	return _Buffer;
    }       
}
