/*
 * Holds a 40-byte pixel-format record as public fields and converts it to and from a little-endian
 * byte array, so it can be handed to native calls that take raw bytes. toByteArray writes the
 * fields in declaration order and fromByteArray reads them back in that same order. The two
 * methods must stay in step with each other and with the field list.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BPIXELFORMATDESCRIPTOR 
{
	public short nSize;
	public short nVersion;
	public int dwFlags;
	public byte iPixelType;
	public byte cColorBits;
	public byte cRedBits;
	public byte cRedShift;
	public byte cGreenBits;
	public byte cGreenShift;
	public byte cBlueBits;
	public byte cBlueShift;
	public byte cAlphaBits;
	public byte cAlphaShift;
	public byte cAccumBits;
	public byte cAccumRedBits;
	public byte cAccumGreenBits;
	public byte cAccumBlueBits;
	public byte cAccumAlphaBits;
	public byte cDepthBits;
	public byte cStencilBits;
	public byte cAuxBuffers;
	public byte iLayerType;
	public byte bReserved;
	public int dwLayerMask;
	public int dwVisibleMask;
	public int dwDamageMask;
	
	/**
	 * Defaults the size field to the record's byte length: 2+2+4 bytes of header, 20 single-byte
	 * fields, then three 4-byte masks, 40 in all.
	 */
	public BPIXELFORMATDESCRIPTOR()
	{
		nSize=40;
	}
	private static byte readByte(InputStream is) throws IOException 
	{
		// Keeps only the low 8 bits; at end of stream read() gives -1, which becomes (byte)0xFF.
		return (byte) is.read();
	}
	// little-endian 16-bit write
	private static void writeShort(OutputStream os, short value) throws IOException 
	{
		// OutputStream.write keeps only the low 8 bits, so the first call emits the low byte and
		// the shifted call the high byte: 0x1234 goes out as 0x34, 0x12.
		os.write(value);
		os.write(value >> 8);
	}
	// little-endian 16-bit read
	private static short readShort(InputStream is) throws IOException 
	{
		return (short) ((is.read() & 0xFF) | ((is.read() & 0xFF) << 8));
	}
	/**
	 * Overwrites every field from array, which should hold at least 40 bytes in the layout
	 * toByteArray produces. The catch is empty because reads from a ByteArrayInputStream do not
	 * throw.
	 */
	public void fromByteArray(byte [] array)
	{
		ByteArrayInputStream os;
		os = new ByteArrayInputStream(array);
		try {
			nSize=readShort(os);
			nVersion=readShort(os);
			dwFlags=readInt(os);
			iPixelType=readByte(os);
			cColorBits=readByte(os);
			cRedBits=readByte(os);
			cRedShift=readByte(os);
			cGreenBits=readByte(os);
			cGreenShift=readByte(os);
			cBlueBits=readByte(os);
			cBlueShift=readByte(os);
			cAlphaBits=readByte(os);
			cAlphaShift=readByte(os);
			cAccumBits=readByte(os);
			cAccumRedBits=readByte(os);
			cAccumGreenBits=readByte(os);
			cAccumBlueBits=readByte(os);
			cAccumAlphaBits=readByte(os);
			cDepthBits=readByte(os);
			cStencilBits=readByte(os);
			cAuxBuffers=readByte(os);
			iLayerType=readByte(os);
			bReserved=readByte(os);
			dwLayerMask=readInt(os);
			dwVisibleMask=readInt(os);
			dwDamageMask=readInt(os);
		} catch (IOException e) 
		{
		}
	}
	/**
	 * Returns 40 bytes; the catch is empty because writes to a ByteArrayOutputStream do not fail.
	 */
	public byte[] toByteArray()
	{
		byte [] res;
		ByteArrayOutputStream os;
		
		os = new ByteArrayOutputStream();
		
		try {
			writeShort(os, nSize);
			writeShort(os, nVersion);
			writeInt(os, dwFlags);
			os.write(iPixelType);
			os.write(cColorBits);
			os.write(cRedBits);
			os.write(cRedShift);
			os.write(cGreenBits);
			os.write(cGreenShift);
			os.write(cBlueBits);
			os.write(cBlueShift);
			os.write(cAlphaBits);
			os.write(cAlphaShift);
			os.write(cAccumBits);
			os.write(cAccumRedBits);
			os.write(cAccumGreenBits);
			os.write(cAccumBlueBits);
			os.write(cAccumAlphaBits);
			os.write(cDepthBits);
			os.write(cStencilBits);
			os.write(cAuxBuffers);
			os.write(iLayerType);
			os.write(bReserved);
			writeInt(os,dwLayerMask);
			writeInt(os,dwVisibleMask);
			writeInt(os,dwDamageMask);
		} catch (IOException e) {
		}
		
		res= os.toByteArray();
		return res;
	}
	private static void writeInt(OutputStream os, int value) throws IOException 
	{
	    // Writes the low half first and then the high half, so 0x00018000 goes out as 00 80 01 00.
	    writeShort(os, (short) value);
	    writeShort(os, (short) (value >> 16));
	}
	private static int readInt(InputStream is) throws IOException 
	{
	    // The low half is masked to 16 bits so readShort's sign extension cannot spill into the
	    // high half; 0x00018000 reads back as 0x00018000.
	    return (readShort(is) & 0xFFFF) | (readShort(is) << 16);
	}
}
