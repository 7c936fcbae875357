/*
 * Shows a transfer-clash-owner command only while the search result's current object type matches
 * the clash type, and enables it only for a single selected row. The header listens to two
 * sources: item events from the query model, which change the current type and so the visibility,
 * and selection events from the result view, which change the enabled state. Both listeners are
 * registered when the master CATlet is set and removed in cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TransferClashOwnerCmdHeader extends CmdHeader implements ItemListener {
	private String curObject = "";
	private String[] validTypes = {"ENOVIA_V509VPMClash"};
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

	/**
	*
	* Tells whether the command applies to the given type
	*
	*/

	private boolean toShowCommand(String s) {
		// Matching is by suffix of the valid type, so "VPMClash" and the full
		// "ENOVIA_V509VPMClash" both return true; the empty string is rejected first because every
		// string ends with it.
		boolean ret = false;
		if ("".equals(s))
			ret = false;
		else {
			for (int i = 0; i < validTypes.length; i++) {
				if (validTypes[i].endsWith(s)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public void setMasterCATlet(ICATlet c) {
		super.setMasterCATlet(c);
		VPMQueryModel m = (VPMQueryModel) (Object) getMasterCATlet().getModel();
		m.addItemListener(this);
		curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject();
		((SearchResultView) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
		// Hiding also disables through the base setEnabled, while showing leaves the enabled state
		// to the selection listener.
		if (toShowCommand(curObject))
		{
			setVisible(true);
		}
		else
		{
			setVisible(false);
			super.setEnabled(false);
		}
	}

	/**
	 ***************************************************************************
	 * Remove the listener
	 ****************************************************************************
	 */
	public void cleanup() {
		VPMQueryModel m = (VPMQueryModel) (Object) getMasterCATlet().getModel();
		m.removeItemListener(this);
		((SearchResultView) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	/**
	 ***************************************************************************
	 * This method listens for a item selection and checks its validity
	 ****************************************************************************
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof VPMQueryModel) {
			isValid();
			// The event's item is taken as the new current type name and checked the same way as
			// when the master is set.
			curObject = (String) e.getItem();
			if (toShowCommand(curObject))
			{
				setVisible(true);
			}
			else
			{
				setVisible(false);
				super.setEnabled(false);
			}
		}
	}

	/**
	 ***************************************************************************
	 * The <b>setVisible</b> method will set the visible flag
	 ****************************************************************************
	 */
	public void setVisible(boolean state) {
		super.setVisible(state);
		// Each representation in repList has its UI component set to the same visibility as the
		// header.
		for (int i = 0; i < repList.size(); i++) {
			CmdRep r = (CmdRep) repList.elementAt(i);
			r.getUI().setVisible(state);
		}
	}

	/**
	 ***************************************************************************
  	 * The <b>ResultSelectionListener</b> class is a inner class to CmdHeader class
  	 ****************************************************************************
 	*/
  	protected class ResultSelectionListener implements ListSelectionListener
  	{
		public void valueChanged(ListSelectionEvent e) {
			if (((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1) {
				setEnabled(true);
			}
			else {
				setEnabled(false);
			}
		}
    }

}
