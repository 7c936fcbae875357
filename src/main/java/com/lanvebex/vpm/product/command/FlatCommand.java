package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * This class enables to switch the display mode to flat representation.
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public class FlatCommand extends Command
{

	/**
	 * True, if this command is active.
	 */
	protected boolean cmd_status;
    /**
     * Cached Class for the view lookup, resolved once on first use and shared by all instances.
     */
    static Class instanceClassViewClass;

	/**
	 * Creates a new <code>FlatCommand</code> instance.
	 */
	public FlatCommand()
	{
		// A single slot, filled in initialize with the instance class view.
		views = new ViewInterface[1];
	}

	/**
	 * Get the Instance Class View and store it.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void initialize()
	{
        // Resolves the view class by name only on first use; later calls reuse the cached Class.
        Class cls0 = instanceClassViewClass;

        if (cls0 == null)
        {
            String className = "com.lanvebex.vpm.product.catlet.view.instanceClassView";

            Class class1 = class$(className);
            instanceClassViewClass = class1;
            cls0 = class1;
        }

		// getSubView may give back null; start casts views[0] without a check.
		views[0] = ((VpmApplicationCATlet) getMasterCATlet())
				.getSubView(cls0);
	}

	/**
	 * Initiate the flat representation by a fire custom action. 
	 * It enables to make a switch the display mode to flat representation to.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void start()
	{
		// Each start toggles between flat and indented, so status and view stay in step only if
		// every switch goes through this command.
		cmd_status = !cmd_status;

		//ActionEvent is not important because we only have to determine if it is a flat or intended command 
		if (cmd_status)
			((instanceClassView) views[0]).flatAction.actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "flat"));
		else
			((instanceClassView) views[0])
					.indentedAction
					.actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
									"intented"));

		// Type 1 command event, raised after the display mode has been switched.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Stops the current command.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void stop()
	{
	}

	/**
	 * Does nothing.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void cleanup()
	{
	}

	/**
	 * Do nothing.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void suspend()
	{
	}

	/**
	 * Does nothing.
	 * @see com.lanvebex.catweb.base.catlet.command.Command
	 */
	public void resume()
	{
	}

	/**
	 * This command cannot be deleted.
	 * @return false
	 */
	public boolean isDeletable()
	{
		return false;
	}
      /**
       * Turns a missing class into NoClassDefFoundError, an unchecked error that callers need not
       * declare.
       */
      static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // The exception's message is kept, but the original exception is not attached as the
            // cause.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
