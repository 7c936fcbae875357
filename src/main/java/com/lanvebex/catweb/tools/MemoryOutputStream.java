/*
 * Collects written bytes in an in-memory array that grows as needed. Every write path goes through
 * the three-argument write, and callers read the result back through buffer() together with
 * length().
 */
package com.lanvebex.catweb.tools;

import java.io.IOException;
import java.io.OutputStream;

public class MemoryOutputStream extends OutputStream 
{
	private byte[] memory;
	private int position;
	
	public MemoryOutputStream() 
	{
		super();
		memory = new byte[1024];
		position = 0;		
	}	

	public void write(int b) throws IOException 
	{
		byte[] oneByte = new byte[1];
		oneByte[0] = (byte) b;
		write(oneByte, 0, 1);
	}
	
	public void write(byte[] buffer) throws IOException 
	{
		write(buffer, 0, buffer.length);
	}
	
	public void write(byte[] buffer, int offset, int size) throws IOException 
	{
		// Growth repeats while the data would reach the end of the array. Small arrays double, but
		// each step adds at most 32768 bytes: a 1024-byte array at position 100 receiving 1000
		// bytes grows to 2048.
		while (position + size >= memory.length) 
		{
			byte[] biggerMemory = new byte[Math.min(memory.length * 2, memory.length + 32768)];
			System.arraycopy(memory, 0, biggerMemory, 0, position);
			memory = biggerMemory;
		}
		System.arraycopy(buffer, offset, memory, position, size);
		position += size;
	}

	public void close() throws IOException 
	{
		memory = null;
		System.gc();
	}
	
	public int length() 
	{
		return position;
	}
	
	/**
	 * Returns the internal array itself, which is longer than the data written; only the first
	 * length() bytes hold data.
	 */
	public byte[] buffer() 
	{
		return memory;
	}
}
