/*
 * Reads a byte stream bit by bit, most significant bit first. It loads big-endian 16-bit words
 * into curdata and uses offsetPos to track how many bits have been used. readShort refills a
 * 1024-byte buffer and keeps its length even by holding back an odd last byte, which becomes
 * buffer[0] on the next refill. At end of stream the word becomes 0xFFFF, so later reads return
 * one bits instead of signalling the end.
 */
package com.lanvebex.catweb.visu.hcg.v2;

import com.lanvebex.catweb.visu.Trace;

import java.io.IOException;
import java.io.InputStream;

public class BitSetInputStream {
	protected static final int BITSET_INPUTSTREAM_BUFFER = 1024;
	protected InputStream in;
	protected byte[] buffer = new byte[BITSET_INPUTSTREAM_BUFFER];
	protected byte remainingByte;
	protected boolean remainingByteExists = false;
	protected int index;
	/**
	 * Whole bytes available in buffer; a negative value marks end of stream and makes every later
	 * readShort give 0xFFFF.
	 */
	protected int buffer_size;
	protected short curdata;
	/**
	 * Bits of curdata already used; 16 means none are left, so the constructor's 16 makes the
	 * first read load a word.
	 */
	protected int offsetPos; //[0,16]

	/**
	 * Constructs a new <code>BitSetInputStream</code> object from an input
	 * <code>InputStream</code> object.
	 *
	 * @param in the uderlying input <code>InputStream</code> object.
	 */
	public BitSetInputStream(InputStream in) {
		this.in = in;
		buffer_size = 0;
		index = 0;
		curdata = 0;
		offsetPos = 16;
	}

	public void dispose() {
		in = null;
		buffer = null;
	}

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Returns a short into curdata from the input stream.
	 * able to read a short
	 *
	 * @exception IOException if an I/O error occurs.
	 */
	protected void readShort() throws IOException {

		if (buffer_size < 0) {
			curdata = (short) 0xFFFF;
			return;
		}

		if (index >= buffer_size) {		// wenn noch kein Buffer existiert
			int offset = 0;
			if (remainingByteExists) {
				buffer[0] = remainingByte;
				offset = 1;
			}
			buffer_size = in.read(buffer, offset, BITSET_INPUTSTREAM_BUFFER-offset);
			if (buffer_size < 0) {		// EOF erreicht
				curdata = (short) 0xFFFF;
				return;
			}
			index = 0;
			buffer_size += offset;		// True buffer size
			// One byte cannot form a word, so read again after it before deciding what to hold
			// back.
			if(buffer_size == 1) {
				buffer_size = in.read(buffer, 1, BITSET_INPUTSTREAM_BUFFER-1);
				if (buffer_size < 0) {		// EOF erreicht
					curdata = (short) 0xFFFF;
					return;
				}
				buffer_size++;
			}
			// Example: 7 bytes gives buffer_size 6, with the seventh byte held for the next
			// refill.
			remainingByteExists = ((buffer_size & 0x1) == 1);
			if( remainingByteExists ) {
				remainingByte = buffer[buffer_size-1];
				buffer_size--;
			}
		}

		if ( (index+2) > buffer_size ) {
			Trace.println("index= "+index);
			Trace.println("buffer_size= "+buffer_size);
			Trace.println("remainingByteExists= "+remainingByteExists);
			curdata = (short) 0xFFFF;
			return;
		}
		// Big-endian: bytes 0x12 then 0x34 give 0x1234.
		curdata = (short)((buffer[index++] & 0xFF)<<8);
		curdata |= (buffer[index++] & 0xFF);
	}

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Reads one bit from the BitSetInputStream.
	 *
	 * @exception IOException if an I/O error occurs.
	 */
	public final boolean getBool() throws IOException {
		// Shifting by offsetPos moves the next unread bit to bit 15; offsetPos 3 tests original
		// bit 12.
		if( offsetPos != 16 )
			return (((curdata << offsetPos++) & 0x8000) != 0);
		readShort();
		offsetPos = 1;
		return ((curdata & 0x8000) != 0);
	}

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Reads 2 bit from the BitSetInputStream.
	 * Returns an integer in a short at the value 0x0000, 0x4000, 0x8000 or 0xC000.
	 * @exception IOException if an I/O error occurs.
	 */
	public int get2() throws IOException {
		if( offsetPos == 16 ) {
			readShort();
			offsetPos = 0;
		}

		short ret = (short)(curdata << offsetPos);
		int keep = (16-offsetPos);
		offsetPos += 2;
		// keep counts the bits left in the old word. Example: offsetPos 15 gives keep 1, so the
		// old word's last bit sits at bit 15, the new word shifted right by 1 fills bit 14, and
		// offsetPos ends at 1.
		if( offsetPos > 16 ) {
			readShort();
			offsetPos -= 16; // geht bis maximal 15, da wir normal unser 16 signalisiert bekommen
			ret |= (short)((curdata & 0xFFFF) >>> keep);
		}
		return ret & 0xC000;
	}

	/**
	 * Reads 4 bit from the BitSetInputStream.
	 * Returns a short between 0x0000 and 0xf000.
	 * @exception IOException if an I/O error occurs.
	 */
	public short get4() throws IOException {
		if( offsetPos == 16 ) {
			readShort();
			offsetPos = 0;
		}
		short ret = (short)(curdata << offsetPos);
		int keep = (16-offsetPos);
		offsetPos += 4;
		if( offsetPos > 16 ) {
			readShort();
			offsetPos -= 16; // geht bis maximal 15, da wir normal unser 16 signalisiert bekommen
			ret |= (short)((curdata & 0xFFFF) >>> keep);
		}
		// Cast back to short, so values from 0x8000 up come out negative, matching the (short) tag
		// codes in Constants.
		return (short)(ret & 0xF000);
	}

	/////////////////////////////////////////////////////////////////////////


	/**
	 * Reads 16 bit from the BitSetInputStream.
	 * Returns a positive integer between 0 and 65535.
	 * @exception IOException if an I/O error occurs.
	 */
	public final int get16() throws IOException {
		if( offsetPos == 16 ) {
			readShort();
			offsetPos = 0;
		}
		short ret = (short)(curdata << offsetPos);
		int keep = (16-offsetPos);
		offsetPos += 16;
		// Only offsetPos 0 needs no second word; from offsetPos 5 the low 5 bits come from the top
		// of the next word.
		if( offsetPos > 16 ) {
			readShort();
			offsetPos -= 16; // geht bis maximal 15, da wir normalerweise unser 16 signalisiert bekommen
			ret |= (short)((curdata & 0xFFFF) >>> keep);
		}
		return ret & 0xFFFF;
	}


	/////////////////////////////////////////////////////////////////////////

	/**
	 * Reads 32 bit from the stream
	 * 
	 * @exception IOException if an I/O error occurs.
	 */
	public final int get32() throws IOException {
		// The left operand is evaluated first, so the first 16 bits read form the high half.
		return (get16() << 16 | get16());
	}

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Reads 32 bit from the BitSetInputStream.
	 * @exception IOException if an I/O error occurs.
	 */
	public final float getFloat() throws IOException {
		return Float.intBitsToFloat(get32());
	}

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Returns all remaining bytes, or null if there are no remaining bytes.
	 * 
	 * @exception IOException if an I/O error occurs.
	 */
	public final byte[] getLastBytes() throws IOException {
		// Returns unread whole bytes plus any held byte, never the unused bits still in curdata.
		// The negative branch applies only once buffer_size has gone negative; an exhausted but
		// non-negative buffer gives a zero-length array or just the held byte.
		if (buffer_size - index < 0) {
			if (remainingByteExists) {
				byte[] rb = new byte[1];
				rb[0] = remainingByte;
				return rb;
			} else {
				return null;
			}
		} else {
			int buffer_extra = buffer_size - index;
			if (remainingByteExists) {
				buffer_extra++;
			}
			byte[] new_buffer = new byte[buffer_extra];
			System.arraycopy(buffer, index, new_buffer, 0, buffer_size - index);

			if (remainingByteExists) {
				new_buffer[buffer_extra - 1] = remainingByte;
			}
			return new_buffer;
		}
	}
}
