/*
 * Reads bytes in order from a byte array the caller supplies, using one cursor that read, skip and
 * available all move or check. The constructor keeps a reference to the array and does not copy
 * it.
 */
package com.lanvebex.catweb.tools;

import java.io.IOException;
import java.io.InputStream;

public class MemoryInputStream extends InputStream 
{
	private byte[] memory;
	private int position;
	
	public MemoryInputStream(byte[] memory)
	{
		this.memory = memory;
		this.position = 0;
	}	

	public int read() throws IOException 
	{
		if (position >= memory.length)
			return -1;
		// Masking with 255 maps signed bytes to 0–255, so only the end of the data yields -1.
		return memory[position ++] & 255;
	}

	public int read(byte[] buffer, int offset, int size) throws IOException 
	{
		if (position >= memory.length)
			return -1;
		int realSize = size;
		// Clamps the copy to the bytes that remain: with 10 bytes and position 8, a request for 5
		// copies 2 and returns 2.
		if (position + realSize > memory.length)
			realSize = memory.length - position;
		System.arraycopy(memory, position, buffer, offset, realSize); 
		position += realSize;
		return realSize;
	}

	public long skip(long skipSize) throws IOException 
	{
		long realSkipSize = skipSize;
		// A negative skip becomes 0 and a large one stops at the end, so position stays within the
		// array.
		if (realSkipSize < 0)
			realSkipSize = 0;
		if (position + realSkipSize > memory.length)
			realSkipSize = memory.length - position;
		position += realSkipSize;
		return realSkipSize;
	}

	public int available() throws IOException 
	{
		return memory.length - position;
	}

	public void close() throws IOException 
	{
		memory = null;
		System.gc();
	} 
}
