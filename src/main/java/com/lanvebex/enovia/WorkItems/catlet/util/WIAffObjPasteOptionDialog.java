/*
 * Builds a question dialog for one pasted object, whose ID it shows, asking whether it goes in as
 * Input or Output and whether to paste it, paste all, or cancel. The constructor lays out the
 * radio buttons, labels and three buttons once. A caller then sets the ID with setAffObjId, may
 * toggle the all button, and calls showDialog. actionPerformed, registered on each button, records
 * the choice in _selOption and the radio selection in _sAffTypeSel. showDialog maps _selOption to
 * a returned string, and getAffTypeSelected then gives the chosen type.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WIAffObjPasteOptionDialog implements ActionListener {
	private Trace WITrace = Trace.getInstance("ActionTrace");
	/**
	 * These are the strings showDialog returns.
	 */
	public static final String WIAFF_PASTEDLG_ALL = "ALL";
	public static final String WIAFF_PASTEDLG_OK = "OK";
	public static final String WIAFF_PASTEDLG_CANCEL = "CANCEL";
	/**
	 * These are the action commands of the two radio buttons, and so the only non-null values
	 * getAffTypeSelected can return.
	 */
	public static final String WIAFF_PASTEDLG_TYPE_INPUT = "Input";
	public static final String WIAFF_PASTEDLG_TYPE_OUTPUT = "Output";
	/**
	 * These values are both the _selOption codes and the indexes into _aButtons, so they must
	 * match the order of buttonStrings in the constructor: YesToAll at 0, Ok at 1, Cancel at 2.
	 */
	public static final int WIAFF_PASTEDLG_OPT_ALL = 0;
	public static final int WIAFF_PASTEDLG_OPT_OK = 1;
	public static final int WIAFF_PASTEDLG_OPT_CANCEL = 2;

	/**
	 * These Swing parts belong to each instance, so every instance works on the dialog it built
	 * itself.
	 */
	private JDialog _dialog = null;
	CATJOptionPane _pane = null;

	private CATJOvalButton[] _aButtons = null;
	private ButtonGroup _rbg = null;
	private CATJRadioButton _rbInput = null;
	private CATJRadioButton _rbOutput = null;
	/**
	 * Set by actionPerformed or the close handler, and read by showDialog once show() returns.
	 */
	int _selOption;
	private JPanel _topPanel;
	private final JLabel _lAffObjId;
	/**
	 * Holds the action command of the radio button selected at the last button press; it is null
	 * until the first press and is not updated when the window is closed.
	 */
	private String _sAffTypeSel;


	// @param parent Component that owns this dialog.
	public WIAffObjPasteOptionDialog(Component parent) {
		WITrace
				.println(
						"++++++++++  WIAffObjPasteOptionDialog()++++++++++",
						5);

		// Radio buttons for selecting affect type
		_rbg = new ButtonGroup();
		_rbInput = new CATJRadioButton(EnoviaLanguage.WorkItemsRB.getString("Inputoption"));
		_rbInput.setActionCommand(WIAFF_PASTEDLG_TYPE_INPUT);
		_rbg.add(_rbInput);

		_rbOutput = new CATJRadioButton(EnoviaLanguage.WorkItemsRB.getString("Outputoption"));
		_rbOutput.setActionCommand(WIAFF_PASTEDLG_TYPE_OUTPUT);
		_rbg.add(_rbOutput);

		// Populate the top panel
		_topPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		_topPanel.setLayout(gbl);
		_topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

		GridBagConstraints con = new GridBagConstraints();
		con.fill = GridBagConstraints.HORIZONTAL;

		// The two radio buttons
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 0;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(_rbInput, con);
		_topPanel.add(_rbInput);

		con.gridx = 1;
		con.weightx = 1;
		con.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(_rbOutput, con);
		_topPanel.add(_rbOutput);

		// The labels
		JLabel idLabel = new JLabel(EnoviaLanguage.WorkItemsRB.getString("ID"));
		con.insets = new Insets(10, 10, 10, 5);
		con.gridx = 0;
		con.gridy = 1;
		con.weightx = 0;
		con.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(idLabel, con);
		_topPanel.add(idLabel);

		// Shows the text ID until setAffObjId replaces it.
		_lAffObjId = new JLabel("ID");
		con.insets = new Insets(10, 2, 10, 2);
		con.gridx = 1;
		con.gridy = 1;
		con.weightx = 1;
		con.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(_lAffObjId, con);
		_topPanel.add(_lAffObjId);
		
		String helpmsg = EnoviaLanguage.WorkItemsRB.getString("HelpMsgPrt1");
		JLabel lMsg = new JLabel(helpmsg);
		con.insets = new Insets(5, 5, 0, 5);
		con.gridx = 0;
		con.gridy = 2;
		con.weightx = 0;
		con.fill = GridBagConstraints.BOTH;
		// The help lines span every remaining column, so they sit under both the radio column and
		// the ID column.
		con.gridwidth=GridBagConstraints.REMAINDER; 
		con.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(lMsg, con);
		_topPanel.add(lMsg);
		
		helpmsg = EnoviaLanguage.WorkItemsRB.getString("HelpMsgPrt2");
		lMsg = new JLabel(helpmsg);
		con.insets = new Insets(0, 5, 5, 5);
		con.gridx = 0;
		con.gridy = 3;
		con.weightx = 0;
		con.fill = GridBagConstraints.BOTH;
		con.gridwidth=GridBagConstraints.REMAINDER; 
		con.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(lMsg, con);
		_topPanel.add(lMsg);
			
		// OK, YES TO ALL and CANCEL buttons
		String[] buttonStrings = { EnoviaLanguage.WorkItemsRB.getString("YesToAll"),
				EnoviaLanguage.WorkItemsRB.getString("Ok"),
				EnoviaLanguage.WorkItemsRB.getString("Cancel") };

		int length = buttonStrings.length;
		_aButtons = new CATJOvalButton[length];
		// Every button reports to this object, so actionPerformed tells them apart by event
		// source, not by label.
		for (int i = 0; i < length; i++) {
			_aButtons[i] = new CATJOvalButton(buttonStrings[i]);
			_aButtons[i].addActionListener(this);
		}

		// Create the option pane and the dialog
		_pane = new CATJOptionPane(_topPanel,
				CATJOptionPane.QUESTION_MESSAGE,
				CATJOptionPane.YES_NO_CANCEL_OPTION, null, _aButtons,
				_aButtons[WIAFF_PASTEDLG_OPT_OK]);
		// Widens the pane by 10 pixels over its computed preferred size and keeps its height.
		_pane.setPreferredSize(new Dimension(_pane
				.getPreferredSize().width+10, _pane.getPreferredSize().height));
		
		// A string used by the Dialog's title bar.
		String title = EnoviaLanguage.WorkItemsRB.getString("PasteOption");

		_dialog = _pane.createDialog(parent, title);
		// The close box does nothing by itself; the listener below records a cancel and sets the
		// pane value to -1, a value no button uses.
		_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				_pane.setValue(new Integer(-1));
				_selOption = WIAFF_PASTEDLG_OPT_CANCEL;
			}
		});
	}
	
	/**
	 * The setting lasts for all later showings until it is called again; true disables the all
	 * button and false enables it.
	 */
	public void disableYesToAllButton(boolean bDisable) {
		if (bDisable) {
			_aButtons[WIAFF_PASTEDLG_OPT_ALL].setEnabled(false);
		} else {
			_aButtons[WIAFF_PASTEDLG_OPT_ALL].setEnabled(true);
		}
	}

	// Invoked when a button is pushed
	public void actionPerformed(ActionEvent e) {
		
		WITrace.println(
				"++++++++++  WIAffObjPasteOptionDialog:actionPerformed ++++++++++",
				5);
		// The dialog is hidden for every button, but only the all and cancel branches also dispose
		// it.
		_dialog.setVisible(false);
		// The radio choice is captured for every button, Cancel included; showDialog preselects
		// Input, so the group always has a selection here.
		_sAffTypeSel = _rbg.getSelection().getActionCommand();
		if (e.getSource() == _aButtons[WIAFF_PASTEDLG_OPT_ALL]) {
			WITrace
					.println(
							"++++++++++  WIAffObjPasteOptionDialog:actionPerformed - YES TO ALL ++++++++++",
							5);
			// paste all
			_selOption = WIAFF_PASTEDLG_OPT_ALL;
			Integer value = new Integer(WIAFF_PASTEDLG_OPT_ALL);
			_pane.setValue(value);
			_dialog.dispose();
		} else if (e.getSource() == _aButtons[WIAFF_PASTEDLG_OPT_OK]) {
			WITrace
					.println(
							"++++++++++  WIAffObjPasteOptionDialog:actionPerformed - OK ++++++++++",
							5);
			// paste current
			_selOption = WIAFF_PASTEDLG_OPT_OK;
			Integer value = new Integer(WIAFF_PASTEDLG_OPT_OK);
			_pane.setValue(value);
		} else {
			WITrace
					.println(
							"++++++++++  WIAffObjPasteOptionDialog:actionPerformed - CANCEL ++++++++++",
							5);
			// cancel
			_selOption = WIAFF_PASTEDLG_OPT_CANCEL;
			Integer value = new Integer(WIAFF_PASTEDLG_OPT_CANCEL);
			_pane.setValue(value);
			_dialog.dispose();
		}
	}

	/**
	 * Returns the type captured at the last button press, so call it after showDialog.
	 */
	public String getAffTypeSelected(){
		WITrace
					.println(
							"++++++++++  WIAffObjPasteOptionDialog:getAffTypeSelected ++++++++++",
							5);
		WITrace.println(
			"++++++++++++  Aff Type : "
					+ _sAffTypeSel + " ++++++++++",
			5);
		return _sAffTypeSel;
	}
	/**
	 * Call this before showDialog so the ID row shows the object being pasted.
	 */
	public void setAffObjId(String idAffObj) {
		WITrace
			.println(
				"++++++++++  WIAffObjPasteOptionDialog:setAffObjId ++++++++++",
				5);
		WITrace.println(
			"++++++++++++  Paste Obj Id : "
				+ idAffObj + " ++++++++++",
			5);
		_lAffObjId.setText(idAffObj);
	}
	
	/**
	 * Each call resets the radio choice to Input and then reads _selOption as soon as show()
	 * returns, so it relies on show() not returning until a button or the close box has set it.
	 * Any code other than ALL or OK maps to CANCEL; for example, pressing Ok sets code 1 and
	 * returns "OK".
	 */
	public String showDialog(){
		WITrace
					.println(
							"++++++++++  WIAffObjPasteOptionDialog:showDialog ++++++++++",
							5);
		String sRet = "";
		_rbInput.setSelected(true);
		_dialog.show();
		
		switch (_selOption) {
		case WIAFF_PASTEDLG_OPT_ALL:
			sRet = WIAFF_PASTEDLG_ALL;
			break;
		case WIAFF_PASTEDLG_OPT_OK:
			sRet = WIAFF_PASTEDLG_OK;
			break;
		default:
			sRet = WIAFF_PASTEDLG_CANCEL;
			break;
		}
		return sRet;
	}
}
