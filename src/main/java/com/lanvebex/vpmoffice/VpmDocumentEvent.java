/*
 * Carries a command string from a document source to its listeners, plus an optional leaf, text
 * and flag that the sender sets after construction and listeners read back.
 */
package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.EventObject;

public class VpmDocumentEvent extends EventObject
{
	/**
	 * Null until setCurrentLeaf is called.
	 */
	private PELeaf workLeaf = null;
	private String supportString = null;
	/**
	 * False until setSupportOption is called.
	 */
	private boolean supportOption;
	private String command;

  public VpmDocumentEvent( Object source, String command )
	{
    super( source );
		this.command = command;
  }

	public String getCommand(){return command;}

	public void setCurrentLeaf( PELeaf leaf )
	{
		workLeaf = leaf;
	}

	public PELeaf getCurrentLeaf()
	{
		return workLeaf;
	}

	public void setSupportString( String contents )
	{
		supportString = contents;
	}

	public String getSupportString()
	{
		return supportString;
	}
	
	
	public void setSupportOption( boolean bool)
	{
		supportOption = bool;
	}

	public boolean getSupportOption()
	{
		return supportOption;
	}
}
