/*
 * Shows a non-modal dialog with a choice of kinds. On OK it disposes itself and opens the object
 * editor the subclass builds for the chosen kind. The constructor shows the dialog at once;
 * because it is not modal the call returns, and the caller then registers the listeners later
 * handed to the editor. Subclasses supply kinds and labels as parallel arrays and implement
 * createEditor.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * First step of the creation of a PnO object that has kinds (a process of
 * an application, a privilege on a process or a profile, a datagroup): the
 * user chooses the kind, then the editor of the object of this kind opens,
 * with the same listeners.
 */
abstract class VPM1PeopleAndOrgTypeDialog extends Dialog implements ActionListener
{
	protected static Trace PNOTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	protected Frame _owner = null;
	protected Vector _Listeners = new Vector();
	/**
	 * Parallel to the labels in _choice: the selected index of the choice is the index of the kind
	 * passed to createEditor.
	 */
	private String[] _kinds = null;
	private Choice _choice = new Choice();
	private CATOvalButton _okButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Ok"), false);
	private CATOvalButton _cancelButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Cancel"), false);

	/**
	 * @param owner the owner frame
	 * @param title the title of the dialog
	 * @param kinds the kinds, as given to the editor
	 * @param labels the labels of the kinds
	 */
	protected VPM1PeopleAndOrgTypeDialog(Frame owner, String title, String[] kinds, String[] labels)
	{
		super(owner, title, false);
		_owner = owner;
		_kinds = kinds;
		setBackground(PortalColors.getColor("Dialog.Background"));
		setLayout(new BorderLayout());

		Panel choicePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		choicePanel.add(new Label(title));
		// labels[i] names kinds[i], so both arrays need the same length.
		for (int i = 0; i < labels.length; i++)
			_choice.add(labels[i]);
		choicePanel.add(_choice);
		add(choicePanel, BorderLayout.CENTER);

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
		setVisible(true);
	}

	public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
	{
		if (listener != null && !_Listeners.contains(listener))
			_Listeners.addElement(listener);
	}

	public void actionPerformed(ActionEvent e)
	{
		dispose();
		// The dialog is disposed whatever the button. With no entry selected the index is -1 and
		// no editor opens. On OK the listeners are added one by one, and the editor builds and
		// shows its form when it gets the first. With no listeners registered, the editor is
		// created but never shown.
		if (e.getSource() == _okButton && _choice.getSelectedIndex() >= 0)
		{
			VPM1PeopleAndOrgObjectEditor editor = createEditor(_kinds[_choice.getSelectedIndex()]);
			for (int i = 0; i < _Listeners.size(); i++)
				editor.addVPM1PeopleAndOrgListener((VPM1PeopleAndOrgListener) _Listeners.elementAt(i));
		}
	}

	/**
	 * @return the editor of an object of the kind chosen
	 */
	protected abstract VPM1PeopleAndOrgObjectEditor createEditor(String kind);
}
