/*
 * Builds a Swing form for adding a transition between two activities. Before the form is created,
 * the constructor scans the current selection in the document's engine and takes node names from
 * the active display model; the first named node becomes the source and later ones the target.
 * Those names fill two read-only text fields. The transition type comes from a combo box of the
 * document's transition types, and the condition from an editable field prefilled with a localized
 * default. The getters read the components at call time, and the type getter translates the
 * display label into the document's internal type.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ENOVJVAddTransitionPanel extends JPanel {
	/**
	 * May be null; then no selection is scanned, both endpoints stay null and the type list is
	 * empty.
	 */
	private ENOVJVDocument _document;

	private Locale _locale;

	private String _messages_url;

	private JLabel _labelID;

	private JPanel _attrPanel = new JPanel();

	private JTextComponent _from_comp;

	private JTextComponent _to_comp;

	private JComboBox _type_comp;

	private JTextComponent _condition_comp;

	/**
	 * Node names found in the selection; they seed the read-only endpoint fields.
	 */
	private String _from_activity_Id, _to_activity_Id;

	/**
	 * Results of the last getter calls, overwritten from the components each time.
	 */
	private String _from_value, _to_value, _type_value, _condition_value;

	public ENOVJVAddTransitionPanel(ENOVJVDocument document) {
		System.out.println("ENOVJVAddTransitionPanel constructor");
		_document = document;
		if (null != document) {
			_locale = document.getLocale();
			_messages_url = document.getAppletMessageURLString();
		}
		_labelID = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "button.addTransition"));
		// Must run before createAddObjectPanel: the endpoint text fields are created with these
		// ids and are not editable, so the user cannot supply them later.
		this.getActivitiesIds();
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

	private void createAddObjectPanel() {
		JLabel from_label, to_label, type_label, condition_label;
		from_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.transition.from") + ":");
		to_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.transition.to") + ":");
		type_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.transition.type") + ":");
		condition_label = new JLabel(ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.transition.condition") + ":");

		// Not editable, so the endpoints come only from the selection; a null id leaves the field
		// empty.
		_from_comp = new JTextField(_from_activity_Id, 30);
		_from_comp.setEditable(false);
		_from_comp.setBackground(Color.white);

		_to_comp = new JTextField(_to_activity_Id, 30);
		_to_comp.setEditable(false);
		_to_comp.setBackground(Color.white);

		String[] typesOfTransitions = getTypesOfTransitions();
		_type_comp = (null != typesOfTransitions) ? new JComboBox(typesOfTransitions) : new JComboBox();
		_type_comp.setEditable(false);
		_type_comp.setBackground(Color.white);

		// The condition defaults to the localized string for true; if the lookup returns null, the
		// field starts empty.
		String defaultCondition = getDefaultCondition();
		_condition_comp = new JTextField();
		if (defaultCondition != null) {
			_condition_comp.setText(defaultCondition);
		}
		_condition_comp.setEditable(true);
		_condition_comp.setBackground(Color.white);

		// Same three-column grid as the other add panels, with four input rows: label, stretching
		// input and empty filler. The constraints object is reused, so each cell resets the fields
		// it depends on.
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
			_attrPanel.add(from_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_from_comp, con);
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
			_attrPanel.add(to_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_to_comp, con);
			con.gridx = 2;
			con.anchor = GridBagConstraints.WEST;
			con.weightx = 0.0;
			con.fill = GridBagConstraints.HORIZONTAL;
			_attrPanel.add(new JLabel(""), con);

			// 3rd row of contents
			con.gridy = 2;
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

			// 4th row of contents
			con.gridy = 3;
			con.gridx = 0;
			con.weightx = 0.0;
			con.anchor = GridBagConstraints.NORTHWEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(0, 3, 0, 0);
			_attrPanel.add(condition_label, con);
			con.gridx = 1;
			con.weightx = 1.0;
			con.anchor = GridBagConstraints.WEST;
			con.fill = GridBagConstraints.HORIZONTAL;
			con.insets = new Insets(3, 3, 0, 0);
			_attrPanel.add(_condition_comp, con);
			con.gridx = 2;
			con.anchor = GridBagConstraints.WEST;
			con.weightx = 0.0;
			con.fill = GridBagConstraints.HORIZONTAL;
			_attrPanel.add(new JLabel(""), con);

			// Flood remaining space
			con.gridx = 0;
			// The fifth row, with weighty 1, takes all spare height so the four input rows stay at
			// the top.
			con.gridy = 4;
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
	private String[] getTypesOfTransitions() {
		if (null == _document) {
			System.out.println("in getTypesOfTransitions _document is null");
			return null;
		}
		String[] typesOfTransitions = _document.getTypesOfTransitions();
		if (null == typesOfTransitions)
			System.out.println("in getTypesOfTransitions typesOfTransitions is null");
		return typesOfTransitions;
	}

	private String getDefaultCondition() {
		String defaultCondition = ENOVWFResourceManager.getProperty(_locale, _messages_url, "string.true");
		if (null == defaultCondition)
			System.out.println("in getDefaultCondition is null");
		return defaultCondition;
	}

	// The first selected node becomes the source, the last one the target
	private void getActivitiesIds() {
		// Both ids are cleared first, so a missing document or engine leaves them null. Example:
		// selecting nodes A, B and C, in enumeration order, gives source A and target C, since
		// each node after the first overwrites the target; selecting only A leaves the target
		// null.
		this._from_activity_Id = null;
		this._to_activity_Id = null;

		if (null == this._document)
			return;

		if (null == this._document.getEngine())
			return;

		Enumeration eMumSelectedObjects = this._document.getEngine().getSelectedObjects();
		while (null != eMumSelectedObjects && eMumSelectedObjects.hasMoreElements()) {
			Object currentSelectedObj = eMumSelectedObjects.nextElement();
			if (null != currentSelectedObj) {
				// Only objects tagged node whose nodeName property is non-null count; any other
				// selected object is skipped.
				if ("node".equals(this._document.getActiveDisplayModel().getTag(currentSelectedObj))) {

					String elementName = (String) this._document.getActiveDisplayModel().getObjectProperty(currentSelectedObj, "nodeName");

					if (null != elementName) {
						if (null == this._from_activity_Id)
							this._from_activity_Id = elementName;
						else
							this._to_activity_Id = elementName;
					}
				}
			}
		}
	}

	/**
	 * Returns the text shown in the source field; since the field is always built, the result is
	 * an empty string rather than null when no source was found.
	 */
	public String getFromOfTransition() {
		if (null != _from_comp)
			_from_value = _from_comp.getText();
		if (null != _from_value)
			return _from_value;
		return null;
	}

	public String getToOfTransition() {
		if (null != _to_comp)
			_to_value = _to_comp.getText();
		if (null != _to_value)
			return _to_value;
		return null;
	}

	/**
	 * Trims the selected display label and asks the document for the internal type; without a
	 * document the raw label is returned, and with an empty type list the selection is null,
	 * giving null.
	 */
	public String getTypeOfTransition() {
		if (null != _type_comp)
			_type_value = (String) _type_comp.getSelectedItem();

		String typeOfTransition = null;
		if (null != _document && null != _type_value) {
			return _document.getInternalTypeOfTransition(_type_value.trim());
		}
		if (null != _type_value)
			return _type_value;
		return null;
	}

	/**
	 * Returns the condition text as typed, which may be empty; no check is made here.
	 */
	public String getConditionOfTransition() {
		if (null != _condition_comp)
			_condition_value = _condition_comp.getText();
		if (null != _condition_value)
			return _condition_value;
		return null;
	}

}
