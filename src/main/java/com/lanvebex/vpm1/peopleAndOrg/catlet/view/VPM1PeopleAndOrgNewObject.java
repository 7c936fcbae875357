/*
 * Builds a non-modal form dialog with one label and input row per attribute, plus OK and Cancel.
 * Listeners are registered first; buildForm then creates the rows, hands them the first listener,
 * sets the OK state and shows the dialog. OK gathers the row values into a table keyed by
 * attribute name, closes the dialog and passes the table to every listener. Cancel and closing the
 * window only close it. The selection queries the rows make are answered by the first listener.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgAttributeListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Form of a PnO object: one row (VPM1PeopleAndOrgAttributeEditor) an
 * attribute, then OK and Cancel. OK is enabled once every mandatory
 * attribute is valuated; it hands the values, by attribute name, to the
 * listeners (createNewObject), and the dialog closes.
 * <br>The listeners also give the objects selected in the PnO view, which
 * the attribute rows paste.
 */
public class VPM1PeopleAndOrgNewObject extends Dialog implements ActionListener, VPM1PeopleAndOrgAttributeListener
{
	protected static Trace PNOTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	/** Action command of the OK button. */
	public static final String OK_COMMAND = "NewObjectOk";
	/** Action command of the Cancel button (and of the closing of the window). */
	public static final String CANCEL_COMMAND = "NewObjectCancel";

	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	protected Vector _Listeners = new Vector();
	/**
	 * One editor per attribute row, in attribute order. It starts empty so
	 * handleAttributeValuation and getFormValues work before any form is built.
	 */
	protected VPM1PeopleAndOrgAttributeEditor[] _Editors = new VPM1PeopleAndOrgAttributeEditor[0];

	private Panel _form = new Panel(new GridBagLayout());
	private CATOvalButton _okButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Ok"), false);
	private CATOvalButton _cancelButton = new CATOvalButton(VPM1PeopleAndOrgLanguage.getWidgetsString("b_Cancel"), false);

	public VPM1PeopleAndOrgNewObject(Frame owner, String title)
	{
		super(owner, title, false);
		PNOTrace.println("VPM1PeopleAndOrgNewObject::VPM1PeopleAndOrgNewObject");
		setBackground(backGroundColor);
		setLayout(new BorderLayout());
		_form.setBackground(backGroundColor);
		add(_form, BorderLayout.CENTER);

		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setBackground(backGroundColor);
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		add(buttons, BorderLayout.SOUTH);

		_okButton.setActionCommand(OK_COMMAND);
		_cancelButton.setActionCommand(CANCEL_COMMAND);
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window is routed through actionPerformed as a cancel, so both ways
				// of leaving share one path.
				actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, CANCEL_COMMAND));
			}
		});
	}

	/**
	 * Builds the rows of the attributes and shows the dialog.
	 */
	protected void buildForm(VPM1PeopleAndOrgAttribute[] attributes)
	{
		PNOTrace.println("VPM1PeopleAndOrgNewObject::buildForm");
		// Earlier rows are cleared so the form can be rebuilt. A null attribute array gives an
		// empty form, whose OK is enabled.
		_form.removeAll();
		if (attributes == null)
			attributes = new VPM1PeopleAndOrgAttribute[0];
		_Editors = new VPM1PeopleAndOrgAttributeEditor[attributes.length];
		VPM1PeopleAndOrgListener listener = getListener();
		for (int i = 0; i < attributes.length; i++)
		{
			_Editors[i] = new VPM1PeopleAndOrgAttributeEditor(this, attributes[i]);
			// Only the first listener is given to the rows, so listeners added later never reach
			// rows already built.
			if (listener != null)
				_Editors[i].addVPM1PeopleAndOrgListener(listener);

			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = i;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(3, 5, 3, 5);
			// Row i puts the label in column 0, anchored left, and the input in column 1, which
			// takes all extra width.
			_form.add(_Editors[i]._lab, c);

			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = i;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(3, 5, 3, 5);
			_form.add(_Editors[i]._comp, c);
		}
		// The OK state is set before showing, so a form with an empty mandatory attribute opens
		// with OK disabled.
		handleAttributeValuation();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** @return the first listener, null when there is none */
	protected VPM1PeopleAndOrgListener getListener()
	{
		return _Listeners.size() == 0 ? null : (VPM1PeopleAndOrgListener) _Listeners.elementAt(0);
	}

	public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
	{
		if (listener != null && !_Listeners.contains(listener))
			_Listeners.addElement(listener);
	}

	/**
	 * The values of the form: for each attribute, its name gives the value
	 * (or the list of values of a multiple attribute); an attribute holding
	 * pasted objects gives their ids.
	 */
	protected Hashtable getFormValues()
	{
		Hashtable values = new Hashtable();
		for (int i = 0; i < _Editors.length; i++)
		{
			VPM1PeopleAndOrgAttributeEditor editor = _Editors[i];
			String name = editor._Attribute._Name;
			// getOIDs must return an array, possibly empty, because its length is read. Pasted ids
			// take precedence over typed values.
			String[] oids = editor.getOIDs();
			if (editor._multi)
			{
				// For a multiple attribute, any pasted ids replace the typed values. A null list
				// leaves the name out of the table.
				String[] list = (oids.length > 0) ? oids : editor.getValues();
				if (list != null)
					values.put(name, new PAList(PAList.STRING, list));
			}
			else
			{
				// A single attribute uses a pasted id only when exactly one is held. With two ids
				// it falls back to the typed value, and a null value leaves the key out.
				String value = (oids.length == 1) ? oids[0] : editor.getValue();
				if (value != null)
					values.put(name, value);
			}
		}
		return values;
	}

	/**
	 * OK: the values go to the listeners; OK and Cancel close the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		PNOTrace.println("VPM1PeopleAndOrgNewObject::actionPerformed " + e.getActionCommand());
		if (OK_COMMAND.equals(e.getActionCommand()))
		{
			// The values are read from the rows first; the dialog is disposed before the listeners
			// receive them.
			Hashtable values = getFormValues();
			dispose();
			apply(values);
		}
		else if (CANCEL_COMMAND.equals(e.getActionCommand()))
		{
			dispose();
		}
	}

	/**
	 * Hands the values of the form to the listeners, as a new object.
	 */
	protected void apply(Hashtable values)
	{
		// Every listener gets the same table, so a listener that changes it changes what later
		// listeners see.
		for (int i = 0; i < _Listeners.size(); i++)
			((VPM1PeopleAndOrgListener) _Listeners.elementAt(i)).createNewObject(values);
	}

	/**
	 * OK is enabled when every mandatory attribute is valuated.
	 */
	public void handleAttributeValuation()
	{
		boolean filled = true;
		// Only mandatory attributes count. An empty optional row never disables OK, and with no
		// rows OK stays enabled.
		for (int i = 0; i < _Editors.length; i++)
			if (_Editors[i]._Attribute._Mandatory && !_Editors[i].getValuated())
				filled = false;
		_okButton.setEnabled(filled);
	}

	// Selection of the PnO view, pasted by the attribute rows

	public String[] getSelectionIds(String type)
	{
		// All selection queries go to the first listener only and give null when none is
		// registered.
		VPM1PeopleAndOrgListener listener = getListener();
		return (listener == null) ? null : listener.getSelectionIds(type);
	}

	public String[] getSelectedUUIDs(String type)
	{
		VPM1PeopleAndOrgListener listener = getListener();
		return (listener == null) ? null : listener.getSelectedUUIDs(type);
	}

	public String getId(String type, Vector values)
	{
		VPM1PeopleAndOrgListener listener = getListener();
		return (listener == null) ? null : listener.getId(type, values);
	}

	/** @return the id of the first object selected, null when none is */
	public String getSelectionId(String type)
	{
		String[] ids = getSelectionIds(type);
		return (ids == null || ids.length == 0) ? null : ids[0];
	}

	/** @return the uuid of the first object selected, null when none is */
	public String getSelectedUUID(String type)
	{
		String[] uuids = getSelectedUUIDs(type);
		return (uuids == null || uuids.length == 0) ? null : uuids[0];
	}
}
