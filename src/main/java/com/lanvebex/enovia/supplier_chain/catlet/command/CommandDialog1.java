/*
 * Dialog that, when its window is closed, hides itself and then tells the command given to
 * stopCommandOnClose that it is permanently unselected.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Frame;

class CommandDialog1 extends CATletDialog1
{
	//	Members
	private Command commandToStop;

	//	Contructors
	public CommandDialog1(Frame frame,String title) {
		super(frame, title);
		System.out.println("After making the constructor of CommandDialog1");

	}
	//	Methods
	public void stopCommandOnClose(Command command){
		commandToStop = command;
	}

	//	overriden
	public void closeDialog(){
		super.closeDialog();
		if (commandToStop != null)
		{
			// Runs only after the dialog is hidden, and only if a command was set; otherwise
			// closing just hides the dialog.
			CommandEvent evt = new CommandEvent(this, commandToStop, CommandEvent.UNSELECTED, CommandEvent.PERMANENT);
			commandToStop.fireCommandEvent(evt);
		}
	}
}
