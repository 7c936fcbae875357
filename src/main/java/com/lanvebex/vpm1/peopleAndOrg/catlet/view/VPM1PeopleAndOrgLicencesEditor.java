/*
 * Shows a modal list of every licence the server reports, with the licences passed in already
 * selected. On OK it sends the selected licence names to the licence listeners in one event. The
 * dialog becomes visible only in addPOListener, and because it is modal that call blocks until the
 * dialog closes, so licence listeners must be added before it. Cancel or closing the window
 * disposes the dialog without notifying anyone.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Choice of the licences of a person among the licences of the server: the
 * licences given are selected first; OK hands the selected licences to the
 * licences listeners.
 */
public class VPM1PeopleAndOrgLicencesEditor extends Dialog implements ActionListener
{
	private static Trace PNOTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	private Vector _LicencesListeners = new Vector();
	private Vector _POListeners = new Vector();
	/**
	 * Ten visible rows with multiple selection on, so any number of licences can be chosen,
	 * including none.
	 */
	private List _list = new List(10, true);
	private CATOvalButton _okButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Ok"), false);
	private CATOvalButton _cancelButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Cancel"), false);

	/**
	 * @param owner the owner frame
	 * @param licences the licences selected
	 */
	public VPM1PeopleAndOrgLicencesEditor(Frame owner, String[] licences)
	{
		super(owner, VPM1PeopleAndOrgLanguage.getWidgetsString("l_Licences"), true);
		PNOTrace.println("VPM1PeopleAndOrgLicencesEditor::VPM1PeopleAndOrgLicencesEditor");
		setBackground(PortalColors.getColor("Dialog.Background"));
		setLayout(new BorderLayout());

		String[] all = vpmPNOServices.getLicenses();
		// A null server list leaves the list empty, and a null licences array selects nothing.
		for (int i = 0; all != null && i < all.length; i++)
		{
			_list.add(all[i]);
			// Rows are appended in server order, so index i is the row of all[i]. With server
			// licences A, B, C and given licences C, row 2 is selected. Given licences the server
			// does not report are ignored.
			for (int j = 0; licences != null && j < licences.length; j++)
				if (all[i].equals(licences[j]))
					_list.select(i);
		}
		add(_list, BorderLayout.CENTER);

		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		add(buttons, BorderLayout.SOUTH);
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { dispose(); }
		});
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Adds a listener of the licences chosen; the dialog, which is modal, is
	 * shown when the first one is added.
	 */
	public void addLicencesListener(VPM1PeopleAndOrgLicencesListener listener)
	{
		if (listener != null && !_LicencesListeners.contains(listener))
			_LicencesListeners.addElement(listener);
	}

	/**
	 * Adds the listener of the PnO view; the dialog is shown once the
	 * listeners are added.
	 */
	public void addPOListener(VPM1PeopleAndOrgListener listener)
	{
		if (listener != null && !_POListeners.contains(listener))
			_POListeners.addElement(listener);
		// Runs even when the listener is null or already registered, so each call shows the
		// dialog. Being modal, it returns only after OK, Cancel or closing.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Disposed for both buttons before any listener runs. Only OK builds an event, with the
		// items selected at that moment, which may be none.
		dispose();
		if (e.getSource() == _okButton)
		{
			VPM1PeopleAndOrgLicencesEvent event = new VPM1PeopleAndOrgLicencesEvent(this, _list.getSelectedItems());
			for (int i = 0; i < _LicencesListeners.size(); i++)
				((VPM1PeopleAndOrgLicencesListener) _LicencesListeners.elementAt(i)).handleLicencesSelection(event);
		}
	}
}
