/*
 * Prints the AWT frame enclosing the master CATlet when started by painting it into a print job,
 * then fires an UNSELECTED command event.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

public class PrintCommand extends Command {
    
    /**
     * Set only once a Frame ancestor is found, so a frame found earlier is kept if a later lookup
     * finds none.
     */
    private Frame desktop;

    /**
     *  Returns the Command Name, used in the Command Menu
     *  @return the command name
     */
    public String getName() {
	return new String("Print ...");
    }

    public void initialize() {
    }

    public void start() {
        // Walk up the component tree to find the enclosing frame
        Container tmp = (Container)getMasterCATlet();
        while (tmp != null &&  !(tmp instanceof Frame)) tmp  = tmp.getParent();
        if (tmp != null) desktop  = (Frame)tmp;
	if (desktop != null) {
	    Toolkit toolkit = desktop.getToolkit();
	    // Null when the user cancels the print dialog, which skips printing.
	    PrintJob pjob = toolkit.getPrintJob(desktop, "Print Desktop VPM 2", null);
	    if (pjob != null) {
		Graphics pg = pjob.getGraphics();
		desktop.paint(pg);
		pg.dispose();
		pjob.end();
		    
	    }
	}
	// Fired whether or not anything was printed.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

}
