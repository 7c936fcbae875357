/*
 * Modal AWT dialog that asks the user for an integer and hands it back through getSelectedIndex.
 * The constructor puts a text field, prefilled with a localized default, inside a titled bordered
 * panel on grid row 0, with OK and Cancel buttons on row 1. OK, or Enter in the field, parses the
 * text into index. Cancel or closing the window sets index to -1. Every one of these paths calls
 * hide(), which releases the caller blocked in show(); the caller then reads the value.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/*
 * Dialog used to ask an int value to the user
 */

class AskValueDialog extends Dialog implements ActionListener, WindowListener {

	private static Trace trace = Trace.getInstance("Webtree");
	Frame parent;

	TextField Result;

	CATOvalButton cancel;
	CATOvalButton ok;

	// value entered by the user, -1 when cancelled
	int index = -1;

	String Question;
	String valueQuestion;
	String Str_ok;
	String Str_cancel;
	String Str_default;

	AskValueDialog(Frame frame) {
		// The true flag makes the dialog modal, so show() does not return until a handler calls
		// hide().
		super(frame, "", true);

		Question = PELanguage.getWidgetsString("Dialog_User_Question");
		valueQuestion = PELanguage.getWidgetsString("Int_Value");
		Str_ok = PELanguage.getWidgetsString("OK");
		Str_cancel = PELanguage.getWidgetsString("CANCEL");
		Str_default = PELanguage.getWidgetsString("Default_levels");
		setTitle(Question);
		parent = frame;
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc;
		setLayout(gbl);

		//Set the background color.
		setBackground(PortalColors.getDialogBackground());

		setForeground(PortalColors.getColor("Dialog.Text"));

		BorderPanel mpanel = new BorderPanel();
		mpanel.setInternalInsets(new Insets(5, 5, 5, 5));
		mpanel.setDALBorder(valueQuestion);

		GridBagLayout mpgbl = new GridBagLayout();
		mpanel.setLayout(mpgbl);

		gbc = new GridBagConstraints();

		// The field starts with the localized default text; confirming it unedited parses that
		// text, giving 0 when it is not an integer.
		Result = new TextField(Str_default);
		Result.setBackground(PortalColors.getColor("Textfield.Background"));
		Result.setForeground(PortalColors.getColor("Textfield.Foreground"));
		// Listening on the field makes Enter act like the OK button.
		Result.addActionListener(this);

		ok = new CATOvalButton(Str_ok, false);
		ok.addActionListener(this);
		cancel = new CATOvalButton(Str_cancel, false);
		cancel.addActionListener(this);

		buildConstraints(gbc, 0, 0, 2, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		mpgbl.setConstraints(Result, gbc);
		mpanel.add(Result);

		// The same constraints object is reused; buildConstraints resets position, span and
		// weights, so insets, fill and anchor must be set again here.
		buildConstraints(gbc, 0, 0, 2, 1, 100, 100);
		gbc.insets = new Insets(10, 3, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(mpanel, gbc);
		add(mpanel);

		// FlowLayout de Buttons
		Panel bpanel = new Panel();
		FlowLayout fbl = new FlowLayout(FlowLayout.LEFT, 10, 10);

		// Les deux boutons font identiques.
		ok.setSize(cancel.getSize());
		bpanel.add(ok);
		bpanel.add(cancel);

		bpanel.setLayout(fbl);
		// Weighty 0 on row 1 leaves all extra height to the text panel, and NONE fill with EAST
		// anchor keeps the buttons at their own size on the right.
		buildConstraints(gbc, 0, 1, 1, 1, 100, 0);
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(bpanel, gbc);
		add(bpanel);

		addWindowListener(this);

	} // fin constructeur AskValueDialog()

	// construction of contraints for layout.
	void buildConstraints(GridBagConstraints gbc,
		int gridx,
		int gridy,
		int gridwidth,
		int gridheight,
		int weightx,
		int weighty) {
		// Only grid, weight and padding fields are written; insets, fill and anchor keep whatever
		// the caller set before.
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.ipadx = 0;
		gbc.ipady = 0;

	} // end buildConstraints()

	public void actionPerformed(ActionEvent event) {

		// Events from any other source are ignored.
		if (event.getSource() == cancel) {
			index = -1;
			hide();
		} else if (event.getSource() == ok || event.getSource() == Result) {

			String str = Result.getText();
			try {
				// For example "12" gives 12, while "" or "1.5" throws, is traced, and leaves index
				// at 0.
				index = Integer.parseInt(str);
			} catch (Exception e) {
				trace.printStackTrace(e);
				index = 0;
			}
			hide();
		}

	} // end actionPerformed()

	public int getSelectedIndex() {
		return index;
	}

	// Fournit la marge des bords
	public Insets getInsets() {
		// Returning fixed insets sets the margin the layout keeps: 30 pixels at the top and 15,
		// 10, 15 on the other sides.
		return new Insets(30, 15, 10, 15);
	}

	///////////////////////// Les methodes du WindowListener /////////////////

	public void windowOpened(WindowEvent ev) {
	}
	/**
	 * Closing the window is treated exactly like Cancel.
	 */
	public void windowClosing(WindowEvent ev) {
		index = -1;
		hide();
	}
	public void windowClosed(WindowEvent ev) {
	}
	public void windowIconified(WindowEvent ev) {
	}
	public void windowDeiconified(WindowEvent ev) {
	}
	public void windowActivated(WindowEvent ev) {
	}
	public void windowDeactivated(WindowEvent ev) {
	}
}
