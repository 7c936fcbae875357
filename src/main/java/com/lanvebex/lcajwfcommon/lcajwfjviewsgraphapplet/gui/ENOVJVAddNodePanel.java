/*
 * Builds a Swing form for adding an activity: a localized heading above a grid with a free-text
 * name field and a non-editable type combo box. The combo box is filled from the document's list
 * of activity types. The constructor reads the locale and message resource location from the
 * document, builds the form, then lays it out. Callers read the entered values through
 * getNameOfActivity and getTypeOfActivity, which translates the selected display type into the
 * document's internal type, and reset clears the form for reuse. When the document is null, the
 * heading is still created but no form fields are built, so both getters return null.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ENOVJVAddNodePanel extends JPanel {
	/**
	 * Source of the locale, message resources, activity types and type translation; may be null,
	 * in which case the form fields are never created.
	 */
	private ENOVJVDocument _document;

	private Locale _locale;

	private JLabel _labelID;

	private JPanel _attrPanel = new JPanel();

	private JTextComponent _name_comp;

	private JComboBox _type_comp;

	/**
	 * Last values read from the components by the getters; refreshed on every getter call while
	 * the components exist.
	 */
	private String _name_value, _type_value;

	public ENOVJVAddNodePanel(ENOVJVDocument document) {
		System.out.println("ENOVJVAddNodePanel constructor");
		_document = document;
		String xResFile = null;
		if (null != document) {
			_locale = document.getLocale();
			xResFile = document.getAppletMessageURLString();
		}
		_labelID = new JLabel(ENOVWFResourceManager.getProperty(_locale,
				xResFile, "button.addActivity"));
		createAddObjectPanel();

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

	/**
	 * Lays out a three-column grid: label, stretching input (weightx 1) and an empty filler label.
	 * The single constraints object is reused, so each field a cell depends on is set again before
	 * each add; the gridx 2 filler inherits insets (3,3,0,0) from the input before it.
	 */
	private void createAddObjectPanel() {
		if (null == _document)
			return;

		String xResFile = _document.getAppletMessageURLString();
		JLabel name_label = new JLabel(ENOVWFResourceManager.getProperty(
				_locale, xResFile, "string.name")
				+ ":");
		JLabel type_label = new JLabel(ENOVWFResourceManager.getProperty(
				_locale, xResFile, "string.type")
				+ ":");

		_name_comp = new JTextField("", 30);
		_name_comp.setEditable(true);
		_name_comp.setBackground(Color.white);

		// A null type list yields an empty combo box rather than failing.
		String[] types = getTypesOfActivities();
		_type_comp = (null != types) ? new JComboBox(types) : new JComboBox();
		_type_comp.setEditable(false);
		_type_comp.setBackground(Color.white);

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
			_attrPanel.add(name_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_name_comp, con);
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
			_attrPanel.add(type_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_type_comp, con);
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
			// Only this last row gets weighty 1, so it absorbs extra height and keeps the two
			// input rows pinned to the top.
			con.weighty = 1.0;
			con.fill = GridBagConstraints.BOTH;
			_attrPanel.add(new JLabel(""), con);

		}

		if (null != _attrPanel)
			_attrPanel.repaint();
	}

	// Accessors
	private String[] getTypesOfActivities() {
		if (null == _document) {
			System.out.println("in getTypesOfActivities _document is null");
			return null;
		}
		String[] typesOfActivities = _document.getTypesOfActivities();
		if (null == typesOfActivities)
			System.out
					.println("in getTypesOfActivities typesOfActivities is null");
		return typesOfActivities;
	}

	/**
	 * Reads the current text and treats empty text as no name, so a blank field returns null
	 * rather than an empty string.
	 */
	public String getNameOfActivity() {
		System.out.println("inside getNameOfActivity");
		if (null != _name_comp)
			_name_value = _name_comp.getText();
		else
			System.out.println("this._name_comp is null");
		if ((null == _name_value) || ("".equals(_name_value))) {
			System.out.println("this._name_value is null");
			return null;
		} else {
			return _name_value;
		}
	}

	/**
	 * Maps the trimmed display label to the document's internal type name; without a document the
	 * raw label is returned, and with no selection or no combo box the result is null.
	 */
	public String getTypeOfActivity() {
		if (null != _type_comp)
			_type_value = (String) _type_comp.getSelectedItem();
		else
			System.out.println("this._type_comp is null");
		String typeOfActivity = null;
		if (null != _document && null != _type_value)
			return _document.getInternalTypeOfActivity(_type_value.trim());
		if (null != _type_value)
			return _type_value;
		System.out.println("this._type_value is null");
		return null;
	}

	/**
	 * Clears the name and selects the first type; does nothing unless both components were built,
	 * which requires a non-null document.
	 */
	public void reset() {
		if (null != _name_comp && null != _type_comp) {
			_name_comp.setText("");
			_type_comp.setSelectedIndex(0);
		}
	}

}
