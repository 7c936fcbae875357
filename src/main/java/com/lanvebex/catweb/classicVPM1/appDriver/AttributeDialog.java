/*
 * Shows a modal dialog that lists attribute choices in a one- or two-column sheet and records
 * which row the user picks. The constructor fills the sheet from configpossibles and, when
 * present, the parallel values array. actionPerformed and windowClosing hide the dialog and store
 * the outcome in index. getSelectedIndex then returns the chosen row, or -1 when the user
 * cancelled or closed the window.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

class AttributeDialog extends Dialog implements ActionListener, WindowListener {

	/**
	 * Shared result of the dialog: -2 means nothing has decided yet, -1 means cancel or window
	 * close, and any other value is a sheet row number.
	 */
	int index = -2;

	Frame parent;

	Sheet Result;

	Button cancel;

	Button ok;

	Hashtable hash = null;

	String configpossibles[];
	String values[];

	String Str_ok = "OK";

	String Str_cancel = "CANCEL";

	String Str_Description;

	String Str_Attribute_Alias;

	String Str_Attribute_Values;

	// ===============================================================================================
	// constructor
	// ===============================================================================================

	AttributeDialog(Frame F, String title, String configpossibles[],
			String values[], Hashtable hash, Object forbidden[]) {

		// The dialog is modal, so a caller's setVisible(true) blocks until one of the handlers
		// below hides it.
		super(F, "", true);

		setTitle(title);

		Str_Description = "Dialog_User_Description";
		Str_Attribute_Alias = PELanguage.getWidgetsString("Attribute_Alias");
		Str_Attribute_Values = PELanguage.getWidgetsString("Attribute_Values");

		this.parent = F;
		this.configpossibles = configpossibles;
		this.values = values;
		this.hash = hash;

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		BorderPanel p1 = new BorderPanel();

		p1.setInternalInsets(new Insets(7, 7, 7, 7));
		p1.setDALBorder(title);

		GridBagLayout l1 = new GridBagLayout();
		p1.setLayout(l1);
		GridBagConstraints c1 = new GridBagConstraints();

		// The sheet starts with no rows or columns; the columns and rows are added further down,
		// once the layout is set.
		Result = new Sheet(0, 0);
		Result.setMultiSelect(false);
		Result.unsetModeLight();
		Result.setGridFormat(0);
		Result.setSelectionMode(1);
		Result.setLineTitleVisible(false);
		Result.addActionListener(this);

		ok = new Button(Str_ok);
		ok.addActionListener(this);
		ok.setForeground(Color.black);

		cancel = new Button(Str_cancel);
		cancel.addActionListener(this);
		cancel.setForeground(Color.black);

		setBackground(PortalColors.getBackground());
		setForeground(Color.white);

		// The same constraints object is reused for each component, so insets, fill and anchor are
		// set again after every buildConstraints call.
		buildConstraints(c1, 0, 0, 2, 1, 100, 100);
		c1.insets = new Insets(10, 3, 1, 10);
		c1.fill = GridBagConstraints.BOTH;
		c1.anchor = GridBagConstraints.WEST;
		l1.setConstraints(Result, c1);
		p1.add(Result);

		buildConstraints(c1, 0, 0, 2, 1, 100, 100);
		c1.insets = new Insets(10, 1, 3, 10);
		c1.fill = GridBagConstraints.BOTH;
		c1.anchor = GridBagConstraints.WEST;
		layout.setConstraints(p1, c1);
		add(p1);

		Panel pbut = new Panel();

		FlowLayout f1 = new FlowLayout(FlowLayout.LEFT, 10, 10);
		ok.setSize(cancel.getSize());
		pbut.add(ok);
		pbut.setLayout(f1);

		buildConstraints(c1, 0, 1, 1, 1, 100, 0);
		c1.insets = new Insets(40, 10, 10, 40);
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.EAST;
		layout.setConstraints(pbut, c1);
		add(pbut);

		Result.addColumn();
		Result.getTitleColumn(0).setText("Description");

		// Each entry of configpossibles becomes one row, in array order, so a row number equals
		// the array index.
		for (int i = 0; i < configpossibles.length; i++) {
			Result.addRow();
			CellString cs = new CellString(configpossibles[i]);
			Result.setCell(0, i, cs);
		}

		if (values != null) {
			Result.addColumn();

			// With a values column the first title is replaced, so "Description" only shows when
			// values is null.
			Result.getTitleColumn(0).setText(Str_Attribute_Alias);
			Result.getTitleColumn(1).setText(Str_Attribute_Values);

			// Rows beyond the end of values get an empty cell, and extra values are ignored; for
			// example, 3 choices and 2 values leave row 2's second cell blank.
			for (int i = 0; i < configpossibles.length; i++) {
				if (values.length > i) {
					CellString cs = new CellString(values[i]);
					Result.setCell(1, i, cs);
				} else {
					Result.setCell(1, i, new CellString(""));
				}
			}
		}

		// Skipped for an empty list, since the sheet then has no row to select.
		if (configpossibles.length > 0)
			Result.select(1, 0, false);

		Result.preferredLayout();
		Result.refresh();

		// ===================================================
		// ADD WINDOW CLOSE LISTENER
		addWindowListener(this);

	}

	/**
	 * Fills grid position, span and weights and clears internal padding; it leaves insets, fill
	 * and anchor unchanged, so callers set those themselves.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw,
			int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}

	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == cancel) {
			index = -1;
			setVisible(false);
		}

		else if (event.getSource() == ok) {

			// With no clicked cell the first row, 0, is taken as the choice.
			Point cell = Result.getClick();
			if (cell != null)
				index = cell.y;
			else
				index = 0;

			setVisible(false);

		}

		else if ((event.getSource() == Result)
				&& (event.getActionCommand().equals("DoubleClick"))) {
			// A double-click on a row both picks that row and closes the dialog, the same as OK.
			index = Result.getClick().y;
			setVisible(false);
		}

	}

	public int getSelectedIndex() {

		// If no handler has set index yet, it falls back to the sheet's clicked row.
		if (index == -2)
			index = Result.getClick().y;

		return index;
	}

	/**
	 * Fixed margins between the dialog's border and its contents, which override whatever the
	 * window frame reports.
	 */
	public Insets getInsets() {
		return new Insets(30, 15, 15, 30);
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Closing the window counts as a cancel.
	 */
	public void windowClosing(WindowEvent e) {
		index = -1;
		setVisible(false);
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

}
