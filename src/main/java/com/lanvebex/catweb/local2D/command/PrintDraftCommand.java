package com.lanvebex.catweb.local2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

/**
 * <B>PrintDraftCommand</B> is the command for printing a draft.
 *
 *
 * @see CommandDialog
 * @see DataCommand
 */
public class PrintDraftCommand
extends DataCommand {

	CommandDialog dialog;
	String titleDialog;

//------------------------------------------------------------------------------
//	C O N S T R U C T O R S
//------------------------------------------------------------------------------
    /**
     * Constructor for PrintDraftCommand.
     */
    public PrintDraftCommand() {
        // Two model slots and two view slots are reserved for the Composer, but setModel and
        // setView keep no reference.
        models = new Model[2];
        // Every lifecycle method below has an empty body, so running this command has no effect.
        views = new ViewInterface[2];
    }

//------------------------------------------------------------------------------
//	P U B L I C   M E T H O D S
//------------------------------------------------------------------------------
    /**
     * Initializes the command.
     *   This method is invoked by the Composer when created.
     */
    public void initialize() {
    }

    /**
     * Starts the command.
     * This command doesn't do anything.
     */
    public void start() {
    }

	/**
     * Stops the command.
     */
    public void stop() {
    }

    /**
     * Clears the command.
     */
    public void cleanup() {
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which view it is associated.
     */
    public void setView(ViewInterface view) {
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which model it is associated.
     */
    public void setModel(Model model) {
    }

    /**
     * Runs the command.
     * This command doesn't do anything.
     */
    public void runCommand() {
    }

//------------------------------------------------------------------------------
//	P R I V A T E   M E T H O D S
//------------------------------------------------------------------------------

	private void printDraft() {
	}
}
