package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.CompoundFilterServices;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * The <code>CompoundFilterDeleteCmdHeader</code> header is associated
 * with the "Delete Compound" command. This header is enabled only
 * while the user has at least one compound filter.
 * 
 * @see CompoundFilterDeleteCmd
 */
public class CompoundFilterDeleteCmdHeader extends CmdHeader
{
	/**
	 * Creates a new <code>CompoundFilterDeleteCmdHeader</code> command
	 * header.
	 */
	public CompoundFilterDeleteCmdHeader()
	{
		// if the user has no compound filter
		// this command should be disabled

		Vector temp = new CompoundFilterServices().getCompoundFilterList();

		// A null list and an empty list are treated the same way: either one disables the header.
		if (temp != null && temp.size() > 0)
		{ setEnabled(true); }
		else
		{ setEnabled(false); }
	}

	/**
	 * Set up the listener on the catlet.
	 * @param catlet a <code>JCATlet</code> value
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		// Registers for property changes so the header can follow filters being added or deleted.
		// cleanup removes the same listener.
		super.setMasterCATlet(catlet);
		((JCATlet) catlet).addPropertyChangeListener(this);
	}

	/**
	 * Removes the listener from the catlet.
	 */
	public void cleanup()
	{
		((JCATlet) getMasterCATlet()).removePropertyChangeListener(this);

		// The listener is removed before the superclass cleanup runs, while the master catlet is
		// still available.
		super.cleanup();
	}

	/**
	 * Enables or disables the header when compound filters
	 * are added or deleted.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// An add always means at least one filter now exists, so the list is not reread. A delete
		// rereads the stored list, because other filters may still remain.
		if (evt.getPropertyName().equals("Add Compounds"))
		{ setEnabled(true); }
		else if (evt.getPropertyName().equals("Delete Compounds"))
		{
			// if a compound was deleted check the user's compound filters
			// if there is a least one Compound filter enable the command

			Vector temp = new CompoundFilterServices().getCompoundFilterList();

			if (temp != null && temp.size() > 0)
			{ setEnabled(true); }
			else
			{ setEnabled(false); }
		}
		else
		{ super.propertyChange(evt); }
	}
}
