package com.lanvebex.catweb.visu.hcg.v4;

import com.lanvebex.catweb.visu.Trace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *	A DataInputStream enhenced with the ability to read SELT tokens.
 *	This stream is the internal stream used to decompress a streamed
 *	HCG. The user does not need this stream.
 */
public class BitSetInputStream {
	/**
	 * Bytes are fetched in blocks of this size, and each block is consumed two bytes at a time as
	 * one big-endian short.
	 */
	protected static final int BITSET_INPUTSTREAM_BUFFER = 1024;
	protected DataInputStream in;
	
	/**
	 * Number of bits of curdata already consumed; 16 means curdata is used up and the next read
	 * must fetch a new short.
	 */
	protected int offsetPos;
	protected short curdata;
	protected byte[] buffer = new byte[BITSET_INPUTSTREAM_BUFFER];
	/**
	 * Holds the trailing byte of an odd-sized block so the buffer always holds an even count and
	 * no short straddles two blocks.
	 */
	protected byte remainingByte;
	protected boolean remainingByteExists = false;
    protected int index;
	protected int buffer_size;

	/**
	 *	Creates a filtering input stream, that has the ability to
	 *	read SELT tokens from the underlying input stream.
	 */
	public BitSetInputStream(InputStream in) 
	{
		this.in = new DataInputStream(in);
		buffer_size = 0;
		index       = 0;

		curdata = 0;
		offsetPos = 16;
	}
	
	public void dispose()
	{
		in = null;
		buffer = null;
	}
	
	protected void readShort() throws IOException
	{
		// Once end of stream has been seen, every later call yields -1 without touching the
		// underlying stream.
		if(buffer_size < 0) {
			curdata = -1;
			return;
		}		
		if(index >= buffer_size) {
			int r = 0;
			// The byte kept back from the previous block goes first so the byte order is preserved
			// across refills.
			if(remainingByteExists){
				buffer[0] = remainingByte;
				r = 1;
			}
			buffer_size = in.read(buffer, r, BITSET_INPUTSTREAM_BUFFER-r);
			if(buffer_size < 0) {
				curdata = -1;
				return;
			}
			index = 0;
			buffer_size += r;
			// A single byte cannot form a short, so a second read is attempted before the block is
			// used.
			if(buffer_size == 1){
				buffer_size = in.read(buffer, 1, BITSET_INPUTSTREAM_BUFFER -1);
				if(buffer_size < 0) {
					curdata = -1;
					return;
				}
				buffer_size++;
			}
		
			// An odd count keeps the last byte back for the next refill; for example 7 bytes read
			// gives buffer_size 6 plus one kept byte.
			remainingByteExists = ((buffer_size & 1) == 1);
			if(remainingByteExists){
				remainingByte = buffer[buffer_size - 1];
				buffer_size--;
			}
		}
		// Reached when no full short is available; curdata becomes -1, so callers read all-one
		// bits rather than getting an exception.
		if(index + 2 > buffer_size) {
			Trace.println("index= " +index);
			Trace.println("buffer_size= " +buffer_size);
			Trace.println("remainingByteExists= " +remainingByteExists);
			curdata = -1;
			return;			
		}
		curdata = (short) (((buffer[index] & 0xFF) << 8) | (buffer[index+1]& 0xFF));
		index += 2;
	}
        
    /**
     *  Returns a bit from the stream. 
     *  The only difference with a normal read() is that it
     *  can take its data in the middle of a byte. 
     *  @return True or false, according to the next bit of data of the stream.
     */
    public final boolean getBool() throws IOException
    {
		if(offsetPos != 16) {
    		// Shifting left by the consumed count brings the wanted bit to bit 15, which the mask
    		// then tests.
    		int res = (curdata << (offsetPos++)) & 0x0000000000008000;
    		return (res != 0);
		}
		else {
			readShort();
    		int res = (curdata & 0x0000000000008000);
			// The bit just returned is bit 0 of the new short, so one bit is already consumed.
			offsetPos = 1;
			return (res != 0);
		}
    }
    
    /**
     *  Returns a 2-bits code from the stream. 
     *  The only difference with a normal read() is that it
     *  can take its data in the middle of a byte. 
     *  @return A 2-bit value.
     */
    public int get2() throws IOException
    {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}
		int oldOffsetPos = offsetPos;
		
		// Left-aligns the unread bits; the result is returned in the top bits, not right-aligned.
		short res = (short) (curdata << offsetPos);
		int shifted_mask = 16 - oldOffsetPos;
		
		offsetPos = offsetPos + 2;
		// The code spans two shorts; the high part comes from the old short and the low part from
		// the new one, shifted right by the bits already taken.
		if(offsetPos > 16){
			readShort();
			offsetPos = offsetPos - 16;
			
    		res |= (short) ((curdata & 0x0000FFFF) >>> shifted_mask);
		}
		
    	// The 2-bit value is returned in bits 15..14, e.g. bits 10 give 0x8000, matching the
    	// high-nibble constants.
    	return (res & 0x0000C000);    	
    }
    
    /**
     *  Returns a 4-bits code from the stream. 
     *  The only difference with a normal read() is that it
     *  can take its data in the middle of a byte. 
     *  @return A 4-bit value.
     */
    public short get4() throws IOException
    {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}
		int oldOffsetPos = offsetPos;
		short res = (short) (curdata << offsetPos);
		int shifted_mask = 16 - oldOffsetPos;
		
		offsetPos = offsetPos + 4;
		if(offsetPos > 16){
			readShort();
			offsetPos = offsetPos - 16;
			
    		res |= (short) ((curdata & 0x0000FFFF) >>> shifted_mask);
		}
		
    	// The 4-bit code sits in bits 15..12, so it compares directly with the 0xN000 constants in
    	// Constants and Primitives.
    	return (short) (res & 0x0000F000);    	
    }
    
    /**
     *  Returns an 8-bits code from the stream. 
     *  The only difference with a normal read() is that it
     *  can take its data in the middle of a byte. 
     *  @return An 8-bit value.
     */
    public byte get8() throws IOException
    {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}
		int oldOffsetPos = offsetPos;
		short res = (short) (curdata << offsetPos);
		int shifted_mask = 16 - oldOffsetPos;
		
		offsetPos = offsetPos + 8;
		if(offsetPos > 16){
			readShort();
			offsetPos = offsetPos - 16;

    		res |= (short) ((curdata & 0x0000FFFF) >>> shifted_mask);
		}
		
    	// Unlike get2 and get4, the 8 bits are shifted down; the byte cast makes values of 0x80 or
    	// more negative.
    	return (byte) ((res & 0x0000FF00) >> 8);    	
    }
    
    /**
     *  Returns a 16-bits code from the stream. 
     *  The only difference with a normal read() is that it
     *  can take its data in the middle of a byte. 
     *  @return A 16-bit value.
     */
    public final int get16() throws IOException
    {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}
		int oldOffsetPos = offsetPos;
		short res = (short) (curdata << offsetPos);
		int shifted_mask = 16 - oldOffsetPos;
		
		offsetPos = offsetPos + 16;
		// With a 16-bit read this branch is taken unless offsetPos was 0, so a mid-short read
		// always pulls the next short.
		if(offsetPos > 16){
			readShort();
			offsetPos = offsetPos - 16;

    		res |= (short) ((curdata & 0x0000FFFF) >>> shifted_mask);
		}
		
    	return (res & 0x0000FFFF);    	
    }
    
    /**
     *  Returns a 32-bits code from the stream. 
     *  @return A 32-bit value.
     */
    public final int get32() throws IOException
    {
    	int left = get16();
    	int right = get16();
    	// right is at most 0xFFFF, so OR-ing it does not disturb the high half.
    	return (left << 16) | right;
    }
    
    /**
     *  Returns a 64-bits code from the stream. 
     *  @return A 64-bit value.
     */
    public final long getLong() throws IOException
    {
    	int left = get32();
    	int right = get32();
    	// right is masked to its low 32 bits, so OR-ing it does not disturb the high half.
    	return (((long) left) << 32) | (right & 0xFFFFFFFFL);
    }
    
    /**
     *  Returns a floating point value from the stream. 
     *  @return A floating point value.
     */
    public final float getFloat() throws IOException
    {
    	// Interprets the 32 bits as an IEEE 754 single-precision value, read high half first.
    	return Float.intBitsToFloat(get32());
    }
    
    /**
     *  This function must be called <i>at the end</i> of the file
     *  and is used to get the last bytes, including an odd
     *  remaining byte.
     *  @return The remaining bytes, or null if there are none.
     */
    public final byte[] getLastBytes() throws IOException {
    	// With an else clause following, this if has no braces; the nested if-else forms its whole
    	// body.
    	if (buffer_size - index < 0)
    		if (remainingByteExists) {
    			byte[] b = new byte[1];
    			b[0] = remainingByte;
    			return b;
    		}
    		else {
    			return null;
    		}
    	
    	else {
    		int length = buffer_size - index;
    		if(remainingByteExists){
    			length++;
    		}
    		byte[] b = new byte[length];
    		// Copies only the buffered even part; the kept odd byte is appended last to keep
    		// stream order.
    		System.arraycopy(buffer, index, b, 0, buffer_size - index);
    		if(remainingByteExists){
    			b[length-1] = remainingByte;
    		}
    		return b;
    	}
    }
}
