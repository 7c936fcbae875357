/*
 * Builds a Swing form for choosing the incoming join and outgoing split kind of one activity,
 * identified by the UUID passed to the constructor. Each of the two combo boxes lists a blank
 * entry followed by localized AND and XOR labels. A shared table maps those display labels back to
 * the fixed codes AND and XOR. getTypeOfJoin and getTypeOfSplit look the current selection up in
 * that table and return an empty string when the blank entry, or anything not in the table, is
 * selected. The document is read in the constructor only, for locale and message resources, and is
 * not kept.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ENOVJVAddSplitJoinPanel extends JPanel {

	private Locale _locale;

	private String _messages_url;

	private JLabel _labelID;

	private JPanel _attrPanel = new JPanel();

	private JComboBox _join_comp, _split_comp;

	private String _activityUUID;

	/**
	 * Display label to code table, shared by both combo boxes; rebuilt each time an option list is
	 * created.
	 */
	private Hashtable _splitjoinMap = null;

	/**
	 * Locale and message location are stored before the label and combo boxes are built, because
	 * every localized string is looked up with them.
	 */
	public ENOVJVAddSplitJoinPanel(String actUUID, ENOVJVDocument document) {
		System.out.println("ENOVJVAddSplitJoinPanel constructor");
		if (null != document) {
			_locale = document.getLocale();
			_messages_url = document.getAppletMessageURLString();
		}
		_labelID = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "button.addSplitJoin"));
		_activityUUID = actUUID;
		createAddSplitJoinPanel();

		initLayout();
	}

	protected void initLayout() {
		setLayout(new BorderLayout());
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// Label panel
		if (null != _labelID)
			pane.add(_labelID);
		pane.setVisible(true);
		pane.setBackground(Color.white);
		add(pane, BorderLayout.NORTH);

		// Add panel
		if (null != _attrPanel) {
			_attrPanel.setBackground(Color.white);
			add(_attrPanel, BorderLayout.CENTER);
		}
		this.setBackground(Color.white);
		this.setVisible(true);
	}

	private void createAddSplitJoinPanel() {
		JLabel join_label, split_label;
		join_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.incomingJoin") + ": ");
		split_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.outgoingSplit") + ": ");

		_join_comp = new JComboBox(getTypesOfJoins());
		_join_comp.setEditable(false);
		_join_comp.setBackground(Color.white);

		_split_comp = new JComboBox(getTypesOfSplits());
		_split_comp.setEditable(false);
		_split_comp.setBackground(Color.white);

		if (null != _attrPanel) {
			GridBagConstraints con;
			_attrPanel.setLayout(new GridBagLayout());
			con = new GridBagConstraints();

			// 1st row of contents
			con.gridy = 0;
			con.gridx = 0;
			con.weightx = 0.0;
			con.anchor = GridBagConstraints.NORTHWEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(0, 3, 0, 0);
			_attrPanel.add(join_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_join_comp, con);
			con.gridx = 2;
			con.anchor = GridBagConstraints.WEST;
			con.weightx = 0.0;
			con.fill = GridBagConstraints.HORIZONTAL;
			_attrPanel.add(new JLabel(""), con);

			// 2nd row of contents
			con.gridy = 1;
			con.gridx = 0;
			con.weightx = 0.0;
			con.anchor = GridBagConstraints.NORTHWEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(0, 3, 0, 0);
			_attrPanel.add(split_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_split_comp, con);
			con.gridx = 2;
			con.anchor = GridBagConstraints.WEST;
			con.weightx = 0.0;
			con.fill = GridBagConstraints.HORIZONTAL;
			_attrPanel.add(new JLabel(""), con);

			// Flood remaining space
			con.gridx = 0;
			con.gridy = 2;
			con.anchor = GridBagConstraints.WEST;
			con.weightx = 1.0;
			con.weighty = 1.0;
			con.fill = GridBagConstraints.BOTH;
			_attrPanel.add(new JLabel(""), con);

		}

		if (null != _attrPanel)
			_attrPanel.repaint();
	}

	// Accessors
	private String[] getTypesOfJoins() {

		// Index 0 is an empty string so the combo boxes start with no kind chosen; it has no table
		// entry, so selecting it yields the empty result in the getters.
		String[] typesOfJoins = new String[3];
		String andJoin = ENOVWFResourceManager.getProperty(_locale, _messages_url, "splitjoin.AND");
		String xorJoin = ENOVWFResourceManager.getProperty(_locale, _messages_url, "splitjoin.XOR");
		// Reusing and clearing the table means the second call, for the split list, leaves exactly
		// the same two entries the join list relies on.
		if (null == _splitjoinMap) {
			_splitjoinMap = new Hashtable();
		} else {
			_splitjoinMap.clear();
		}
		_splitjoinMap.put(andJoin, "AND");
		_splitjoinMap.put(xorJoin, "XOR");
		typesOfJoins[0] = "";
		typesOfJoins[1] = andJoin;
		typesOfJoins[2] = xorJoin;
		return typesOfJoins;
	}

	/**
	 * Splits offer the same choices as joins, so the join list is reused; calling it again
	 * rebuilds the shared table with identical entries.
	 */
	private String[] getTypesOfSplits() {

		return getTypesOfJoins();
	}

	/**
	 * Example: with the localized AND label selected, the table returns AND; with the blank first
	 * entry selected, the lookup finds nothing and the method returns an empty string.
	 */
	public String getTypeOfJoin() {
		String join_value = null;
		if (null != _join_comp) {
			String val = (String) _join_comp.getSelectedItem();
			join_value = (String) _splitjoinMap.get(val);
		}
		if (null != join_value)
			return join_value;
		System.out.println("join value is null");
		return new String("");
	}

	/**
	 * Same lookup as getTypeOfJoin, applied to the split combo box.
	 */
	public String getTypeOfSplit() {
		String split_value = null;
		if (null != _split_comp) {
			String val = (String) _split_comp.getSelectedItem();
			split_value = (String) _splitjoinMap.get(val);
		}
		if (null != split_value)
			return split_value;
		System.out.println("split value is null");
		return new String("");
	}

	public String getActivityUUID() {
		return _activityUUID;
	}
}
