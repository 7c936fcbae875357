/*
 * A dialog for an open-file command that keeps a reference to that command and always asks for the
 * same size.
 */
package com.lanvebex.catweb.base.catlet.command;

import java.awt.Dimension;
import java.awt.Frame;

final class OpenFileCommandClosure extends CommandDialog
{
	private final OpenFileCommand owner;

	OpenFileCommandClosure(OpenFileCommand owner, Frame parent, String path)
	{
		super(parent, path);
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Dimension takes width then height, so this asks for 300 pixels wide by 400 high.
		return new Dimension(300, 400);
	}
}
