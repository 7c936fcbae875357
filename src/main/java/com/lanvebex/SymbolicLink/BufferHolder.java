/*
 * Mutable wrapper around a byte array: a called method can fill or replace _buffer, and the caller
 * then sees the new array.
 */
package com.lanvebex.SymbolicLink;

public class BufferHolder
{
	
	///////////////////////////////////////////////////////////////////////////
	
	//
	// Constructeur
	//
	public BufferHolder()
	{
		this._buffer = null;
	}
			
	public BufferHolder(byte [] ibuffer)
	{
		this._buffer = ibuffer;
	}
			
	//
	// Données publiques
	//
	public byte [] _buffer;
			
	///////////////////////////////////////////////////////////////////////////
}
