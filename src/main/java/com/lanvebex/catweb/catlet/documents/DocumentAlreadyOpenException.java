/*
 * Checked exception with an optional message and no extra state.
 */
package com.lanvebex.catweb.catlet.documents;

public class DocumentAlreadyOpenException extends Exception		
{	public DocumentAlreadyOpenException()
	{
		super();
	}
	
	public DocumentAlreadyOpenException(String message)
	{
		super(message);
	}
}
