/*
 * Base command that only stores the GraphAccess given to setGraphAccess in a protected field for
 * subclasses; its action and stop hooks do nothing.
 */
package com.lanvebex.PPRNBGraphApplet.command;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import java.awt.event.ActionEvent;

public class DefaultGraphCmd implements CmdGraph
{
	protected GraphAccess _graphAccess = null;
	
	public void setGraphAccess(GraphAccess graphAccess)
	{
		_graphAccess = graphAccess;
	}

	public void actiononCmdPerformed(ActionEvent event)
	{}

	public void stop()
	{}
}
