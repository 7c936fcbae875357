package com.lanvebex.catweb.visu.hcg.v3;

import com.lanvebex.catweb.visu.Trace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream to read groups of bits. A bitSet is seen as a short.
 */
public class BitSetInputStream
{
	/**
	 * Refill size in bytes; also the starting capacity and growth step of readBytes and readInts.
	 */
	static protected final int BITSET_INPUTSTREAM_BUFFER = 1024;

	protected DataInputStream in;
	protected byte buffer[] = new byte[BITSET_INPUTSTREAM_BUFFER];
	protected byte remainingByte;
	protected boolean remainingByteExists = false;
	protected int index;
	protected int buffer_size;
	protected int offsetPos;
	/**
	 * Last 16-bit word read, big-endian; set to -1 once the input is exhausted, so later reads
	 * decode as all ones.
	 */
	protected short curdata;

	public BitSetInputStream(InputStream in)
	{
		this.in = new DataInputStream(in);
		buffer_size = 0;
		index = 0;
		curdata = 0;
		// 16 means every bit of curdata is used, so the first get call reads a new word.
		offsetPos= 16;
	}


	public void dispose()
	{
		in = null;
		buffer = null;
	}


	/**
	 * Reads the next bit set from its input stream and store it in curdata.
	 * @exception IOException If any I/O problem occurs.
	 */
	protected void readShort() throws IOException
	{
		// A negative buffer_size records a past end of stream; every later call yields -1 without
		// touching the input.
		if(buffer_size<0)
		{
			curdata = -1;
			return;
		}

		// All words in the buffer are used: refill, first putting back a byte held over from the
		// last fill.
		if (index >= buffer_size)
		{ 
			/* refill buffer */
			int assessed = 0;
			if (remainingByteExists)
			{
				buffer[0] = remainingByte;
				assessed++;
			}

			buffer_size = in.read(buffer, assessed, BITSET_INPUTSTREAM_BUFFER - assessed);

			if(buffer_size<0)
			{
				curdata=-1;
				return;
			}

			index = 0;
			buffer_size += assessed;
			// A single byte cannot form a word, so one more read is made to pair it before going
			// on.
			if(buffer_size==1)
			{
				buffer_size = in.read(buffer,1,BITSET_INPUTSTREAM_BUFFER-1);
				if(buffer_size<0)
				{
					curdata=-1;
					return;
				}
				buffer_size++;
			}
			/* an odd buffer_size means that we have a remaining byte */
			remainingByteExists = ((buffer_size&0x1)==1);
			if(remainingByteExists)
			{
				remainingByte = buffer[buffer_size-1];
				buffer_size--;
			}

			// ! buffer_size must always be *even*
			// ! if we have a remaining byte, buffer[buffer_size] is it.
		}
		// Reached only if the refill gave no complete word; the state is traced and curdata is set
		// to -1.
		if(index+2>buffer_size){
			Trace.println("index= "+index);
			Trace.println("buffer_size= "+buffer_size);
			Trace.println("remainingByteExists= "+remainingByteExists);
			curdata=-1;
			return;
		}

		// Big-endian: bytes 0x12, 0x34 give 0x1234; masking with 0xFF stops sign extension of each
		// byte.
		curdata = (short) ((( (int)buffer[index] & 0xFF) << 8) | ((int) buffer[index + 1] & 0xFF));
		index += 2;

	}


    /**
	 * Reads 1 bit from the next bit set.
	 * @return The boolean value
	 * @exception IOException If any I/O problem occurs.
	 */
	public final boolean getBool() throws IOException
	{
		// offsetPos is the count of bits of curdata already used; shifting left by it puts the
		// next bit at bit 15.
		if (offsetPos != 16) {
			return ((curdata<<offsetPos++) & 0x8000) != 0;
		}
		else {
			readShort();
			offsetPos=1;
			return (curdata & 0x8000) != 0;
		}
	}


    /**
	 * Reads a 2-bits set from the next bit set.
	 * @return The integer value
	 * @exception IOException If any I/O problem occurs.
	 */
	public int get2() throws IOException
	{
		if (offsetPos == 16) {
			readShort();
			offsetPos=0;
		}

		// The left shift puts the unread bits at the top; when they run short, the next word's top
		// bits are shifted right by leftbits to fill in.
		short result  = (short) (curdata << offsetPos);
		int leftbits = (16-offsetPos);

		offsetPos+=2;
		if (offsetPos > 16){
			readShort();
			offsetPos-=16;
			result|= (short)(((int)curdata & 0xFFFF) >>> leftbits);
		}
		// The value stays in bits 15..14 and is not shifted down, so callers get 0, 0x4000, 0x8000
		// or 0xC000.
		return result & 0xC000;
	}


    /**
	 * Reads a 4-bit set from the next bit sets.
	 * @return The integer value
	 * @exception IOException If any I/O problem occurs.
	 */
	public short get4() throws IOException
	{
		if (offsetPos == 16) {
			readShort();
			offsetPos=0;
		}

		short result  = (short) (curdata << offsetPos);
		int leftbits = (16-offsetPos);

		offsetPos+=4;
		if (offsetPos > 16){
			readShort();
			offsetPos-=16;
			result|= (short)(((int)curdata & 0xFFFF) >>> leftbits);
		}

		// As in get2, the 4 bits stay in bits 15..12, so they match Constants codes such as 0x3000
		// directly.
		return (short) (result & 0xF000);
	}

	/**
	 * Reads a byte from the next bit sets.
	 * @return The integer value
	 * @exception IOException If any I/O problem occurs.
	 */
	public byte get8() throws IOException
	{

		if (offsetPos == 16) {
			readShort();
			offsetPos=0;
		}

		short result  = (short) (curdata << offsetPos);
		int leftbits = (16-offsetPos);

		offsetPos+=8;
		if (offsetPos > 16){
			readShort();
			offsetPos-=16;
			result|= (short)(((int)curdata & 0xFFFF) >>> leftbits);
		}

		// Shifted down to the low byte, unlike get2 and get4; e.g. offsetPos 12 takes 4 bits from
		// this word and 4 from the next.
		return (byte) ( (result & 0xFF00)>>8 );
	}




	/**
	 * Reads a 16-bits set from the next bit sets.
	 * @return The integer value
	 * @exception IOException If any I/O problem occurs.
	 */
	public final int get16() throws IOException {

		if (offsetPos == 16) {
			readShort();
			offsetPos=0;
		}

		short result  = (short) (curdata << offsetPos);
		int leftbits = (16-offsetPos);

		// A 16-bit read always goes past 16 unless the word was just loaded, so at offsetPos 0 it
		// takes the whole word without a second read.
		offsetPos+=16;
		if (offsetPos > 16){
			readShort();
			offsetPos-=16;
			result|= (short)(((int)curdata & 0xFFFF) >>> leftbits);
		}

		return (int)result & 0xFFFF;
	}




    /**
	 * Reads a 32-bits set from the next bit sets.
	 * @return The integer value
	 * @exception IOException If any I/O problem occurs.
	 */
	public final int get32() throws IOException
	{
    	// High half first: halves 0x1234 and 0x5678 give 0x12345678; get16 never sign-extends, so
    	// the OR is exact.
    	int partialData = (get16()<<16);
		return  partialData|get16();
	}


    /**
	 * Reads a 32-float set from the next bit sets.
	 * @return The float value
	 * @exception IOException If any I/O problem occurs.
	 */
	public final float getFloat() throws IOException
	{
		return Float.intBitsToFloat(get32());
	}

	/**
	 * Reads the last bytes — remaining ones in the buffer
	 * @return an array containing these last bytes
	 * @exception IOException If any I/O problem occurs.
	 */
	public final byte getLastBytes()[] throws IOException
	{
		// Returns the unconsumed whole words plus any held byte, so a following reader can go on
		// from the same input.
		if(buffer_size - index < 0)
		{
			if(remainingByteExists)
			{
				byte out[] = new byte[1];
				out[0] = remainingByte;
				return out;
			}
			else return null;
		}

		int size = buffer_size - index;
		if(remainingByteExists) size++;
		byte out[] = new byte[size];
		System.arraycopy(buffer, index, out, 0, buffer_size - index);
		if(remainingByteExists) out[size-1] = remainingByte;

		return out;
	}
}
