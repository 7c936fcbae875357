/*
 * Registers and removes document listeners and fires a command string to them.
 */
package com.lanvebex.vpmoffice;

public interface VpmDocumentSource
{
	public void addVpmDocumentListener( VpmDocumentListener l );

	public void removeVpmDocumentListener( VpmDocumentListener l );

	public void fireActionCommand( String command );
}
