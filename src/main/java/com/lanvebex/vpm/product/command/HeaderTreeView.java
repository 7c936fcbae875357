package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Command header shown only while the instance view is in tree mode.
 */

public class HeaderTreeView
	extends DefaultCommandHeader
 {
	
	protected instanceClassView myView;

	/**
	 * Records the master CATlet and registers this header as action listener
	 * of the instance view.
	 */
	public void setMasterCATlet(ICATlet theCatlet)
	{
		super.setMasterCATlet(theCatlet);

		// The view must already exist when the CATlet is set, because it is dereferenced at once.
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		myView.addActionListener(this);
	}

	public void cleanup()
	{
		// The listener is removed before super cleanup, while myView is still set.
		myView.removeActionListener(this);
		super.cleanup();
	}

	public void actionPerformed( ActionEvent evt )
	{
		// The header is visible only in tree mode; switching to the pdm or type views hides it.
		if(evt.getActionCommand().equals("pdmview") || evt.getActionCommand().equals("typebview"))
			setVisible(false);
		else if(evt.getActionCommand().equals("treeview"))
			setVisible(true);
		else //Do the standard stuff with actionPerformed
			super.actionPerformed(evt);
	}

	}
