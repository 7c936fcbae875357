/*
 * Toggles the properties area of the instance-class sub-view each time the command starts, then
 * ends the command. initialize looks the view up through the master CATlet and stores it in views,
 * so it must run before start. start switches the properties mode and at once reports the command
 * unselected.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Toggles the properties view between the configuration matrix (7) and the default view (2).
 */
public class  ShowConfigMatrixCommand extends Command
{
	public ShowConfigMatrixCommand()
	{
		// Single slot filled by initialize; start casts it back to instanceClassView on every use.
		views = new ViewInterface[1];
	}

	public void initialize()
    {
    	views[0] = ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass==null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass);
    }

	/**
	 * Class object for the view lookup, loaded by name on the first initialize and then shared by
	 * every instance of this command.
	 */
	static private Class instanceClassViewClass;

	public void start()
	{
		// Entering matrix mode first turns off tree-only display so the properties area can be
		// seen; returning to mode 2 leaves that flag as it is.
		if(((instanceClassView)views[0]).getPropertiesDatasView().intValue()!= 7)
		{
			((instanceClassView)views[0]).showOnlyTree(false);
			((instanceClassView)views[0]).setPropertiesDatasView(new Integer(7));
		}
		else
		 ((instanceClassView)views[0]).setPropertiesDatasView(new Integer(2));

		
		// Firing UNSELECTED immediately makes this a one-shot toggle rather than a command that
		// stays active.
		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED ));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public boolean isDeletable()
	{
		return( false );
	}

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup
 * can sit inline inside an expression.
 */
static Class loadClass(String x)
	{
		try
		{
			return Class.forName(x);
		}
		catch (ClassNotFoundException _ex)
		{
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}
}
