/*
 * Builds and runs one row of an attribute query form: a + or - button, the attribute's alias, an
 * operator combo and two value editors, with an optional unit combo and label. The constructor
 * chooses date/time, list or text editors from the attribute. addToPane then places the row in a
 * shared grid and records the placed components, so setGridY and removeFromPane can move or remove
 * them later. Button clicks go to the owning listener, and a unit change converts the entered
 * values. getVPM1QueryLine turns the row into a query line, converting unit operands to the
 * storage unit.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;
import com.lanvebex.vpm1.tree.selectobject.gui.DateTimeValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.ListValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.TextValueItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterQueryItem extends QueryItem implements ActionListener {

	private static Trace qTrace = Trace.getInstance("VPM1-Query");

	// --- Attributes For Grid Layout

	private static final int GRIDX_OFFSET = 0;
	/**
	 * Rows start at grid row 1 because InterQueryTable puts its AND/OR label and combo in row 0.
	 */
	private static final int GRIDY_OFFSET = 1;
	private static final int GRID_WIDTH = 1;
	private static final int GRID_HEIGHT = 1;
	private static final Insets DEFAULT_INSETS = new Insets(1, 3, 1, 3);

	// --- Button Types
	public static final int ADD_BUTTON = 0;
	public static final int REMOVE_BUTTON = 1;

	private ItemActionListener _listener;
	private int _type;
	private VPM1QueryAttribute _attribute;
	private String _attrName;
	private QueryOperator[] _opers;
	private String[] _values;

	private JLabel _label;
	private JButton _button;
	/**
	 * Holds the four components added directly to the shared pane; it stays null until addToPane,
	 * so removeFromPane and setGridY do nothing before then.
	 */
	private JComponent[] _all;

	private InterQueryItem _next;
	private InterQueryItem _prev;

	/**
	 * Unit the displayed values are currently in, set only for text rows with a unit; it is the
	 * source unit when the unit combo changes.
	 */
	private String _unit;

	// ----------- Constructors -----------

	public InterQueryItem(VPM1QueryAttribute attribute) {
		this(ADD_BUTTON, attribute);
	}

	public InterQueryItem(InterQueryItem source) {
		// The copy shares the source's attribute object, so a unit chosen on one row becomes the
		// initial selection of rows copied later.
		this(REMOVE_BUTTON, source._attribute);
	}

	private InterQueryItem(int type, VPM1QueryAttribute attribute) {
		super();
		qTrace.println(" InterQueryItem <private> - button type: " + type);
		_listener = null;
		_type = type;
		_attribute = attribute;
		_attrName = _attribute._Alias;
		if (_attribute._UnitName != null) {
			this._isUnit = true;
		} else {
			this._isUnit = false;
		}
		_opers = QueryOperator.convert(_attribute._QueryOperator);

		// Authorized values
		String[] vs = _attribute._AuthorizedValue;
		// Checking the length first keeps vs[0] from being read on an empty array; when real
		// values exist a blank first choice is prepended, e.g. {"A","B"} becomes {"","A","B"}.
		if ((vs.length <= 0) || (vs[0].length() == 0)) {
			_values = vs;
		} else {
			_values = new String[vs.length + 1];
			_values[0] = "";
			System.arraycopy(vs, 0, _values, 1, vs.length);
		}
		_button = new JButton();
		_button.setText(((_type == ADD_BUTTON) ? "+" : "-"));
		_button.setMargin(new Insets(0, 0, 0, 0));
		_label = new JLabel();
		_label.setHorizontalAlignment(JLabel.RIGHT);
		_label.setText(_attrName);
		_operCombo = new JComboBox(_opers);

		// Editors are chosen in this order: date/time, then authorized-value list, then free text;
		// only the text branch builds the unit combo and label.
		QueryItem.DateType pattern = getAttributeDateType(attribute);
		if (pattern != null) {
			_value1 = new DateTimeValueItem(pattern._num);
			_value2 = new DateTimeValueItem(pattern._num);
		} else {
			if (_values.length > 0) {
				// Authorized values
				_value1 = new ListValueItem(_values);
				_value2 = new ListValueItem(_values);

			} else {
				if (_isUnit) {
					_cbxUnit = new JComboBox();

					int ucount = _attribute._UnitTypes.length;
					for (int i = 0; i < ucount; i++) {
						_cbxUnit.addItem(_attribute._UnitTypes[i]);
					}
					_cbxUnit.setSelectedItem(_attribute._UnitQuery);

					_lblUnit = new JLabel();
					_lblUnit.setText(_attribute._UnitQuery);
					_unit = _attribute._UnitQuery;
				} else {
					_cbxUnit = null;
					_lblUnit = null;
				}
				_value1 = new TextValueItem();
				_value2 = new TextValueItem();
			}
		};
		_all = null;

		initialize();
	}

	// -------------------------
	// --- addToPane
	// -------------------------
	public void addToPane(JPanel pane, int index, ItemActionListener listener) {
		qTrace.println(" InterQueryItem addToPane ");
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = GRID_WIDTH;
		c.gridheight = GRID_HEIGHT;
		c.insets = new Insets(0, 0, 2, 0);

		c.gridx = GRIDX_OFFSET;
		// The grid row is the index plus the offset, e.g. index 0 goes to row 1.
		c.gridy = GRIDY_OFFSET + index;

		_listener = listener;
		_pane = pane;

		_pane.add(_button, c);
		_button.addActionListener(this);

		c.gridx += 1;
		c.insets = new Insets(0, 10, 2, 0);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;

		_pane.add(_label, c);

		c.gridx += 1;

		_pane.add(_operCombo, c);

		c.gridx += 1;
		// Only the values panel takes extra horizontal space in the outer grid.
		c.weightx = 1.0;

		JPanel valuesPanel = new JPanel();

		_pane.add(valuesPanel, c);

		valuesPanel.setLayout(new GridBagLayout());

		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.EAST;
		// Columns inside the values panel restart at 0: value1, unit combo, value2, unit label,
		// filler; without a unit they are value1, value2, filler at columns 0 to 2.
		c.gridx = 0;
		c.gridy = 0;

		valuesPanel.add(_value1.toComponent(), c);

		if ((_attribute._UnitName != null) && (_cbxUnit != null)) {
			c.gridx += 1;
			valuesPanel.add(_cbxUnit, c);
		}

		c.gridx += 1;

		valuesPanel.add(_value2.toComponent(), c);

		if ((_attribute._UnitName != null) && (_lblUnit != null)) {
			c.gridx += 1;
			valuesPanel.add(_lblUnit, c);
		}

		// The empty label takes all leftover width, so the editors stay packed to the left.
		JLabel extra = new JLabel();

		c.gridx += 1;
		c.weightx = 1.0;

		valuesPanel.add(extra, c);

		// Only outer-grid components are recorded; the values panel's children leave with it.
		_all = new JComponent[4];
		_all[0] = _button;
		_all[1] = _label;
		_all[2] = _operCombo;
		_all[3] = valuesPanel;

		// The default operator is the first one, or START WITH when the setting asks for it and
		// the attribute offers it.
		int indexStartWith = 0;
		if (vpmSettingsServices.isQueryOperatorStartWith()) {
			int count = _operCombo.getItemCount();
			for (int i = 0; i < count; i++) {
				QueryOperator oItem = (QueryOperator) _operCombo.getItemAt(i);
				String oOperator = oItem.toString();
				if (oOperator.equals("START WITH")) {
					indexStartWith = i;
					break;
				}
			}
		}
		_operCombo.setSelectedIndex(indexStartWith);
	}

	// ----------------
	// --- setFormatCBX
	// ----------------
	public void setFormatCBX(String format) {
		if ((_cbxUnit != null) && (format != null)) {
			// Sizes the combo to the width of the given text rather than its items; the table
			// passes a run of letters so all unit combos match.
			_cbxUnit.setPrototypeDisplayValue(format);
		}
	}

	// -------------------------
	// --- removeFromPane
	// -------------------------
	public void removeFromPane() {
		qTrace.println(" InterQueryItem removeFromPane ");
		if (_all != null) {
			for (int n = 0; n < _all.length; n += 1) {
				// Components are only removed; relayout and validation are left to the caller.
				_pane.remove(_all[n]);
			}
		}
	}

	// --------------------------
	// --- getVPM1QueryLine
	// --------------------------
	public VPM1QueryLine getVPM1QueryLine() {
		qTrace.println(" InterQueryItem getVPM1QueryLine ");
		VPM1QueryLine vpm1Line = super.getVPM1QueryLine(_attribute);
		// Operands are converted from the displayed unit to the storage unit before being sent, so
		// the query always carries stored-unit values. Date and authorized-value rows have no unit
		// combo, so their values are sent as they are.
		if (_isUnit) {
			if (vpm1Line != null) {
				String newUnit = (_cbxUnit == null) ? null : (String) _cbxUnit.getSelectedItem();

				// Conversion runs only when the selected unit differs from the storage unit, and
				// both operands are converted in one call.
				if ((newUnit != null) && (newUnit.compareTo(_attribute._UnitStorage) != 0)) {
					String values[] = new String[2];
					values[0] = _value1.getValue();
					values[1] = _value2.getValue();
					values = vpmUnitServices.convertValues(_attribute._UnitName, values, newUnit, _attribute._UnitStorage);
					vpm1Line.setOperand1(values[0]);
					vpm1Line.setOperand2(values[1]);
				}
				vpm1Line.setUnit(true);
			}
		}
		return vpm1Line;
	}

	// --------------------------
	// --- setVPM1QueryLine
	// --------------------------
	public boolean setVPM1QueryLine(VPM1QueryLine line) {
		qTrace.println(" InterQueryItem setVPM1QueryLine ");
		return super.setVPM1QueryLine(line);
	}

	// --------------------------
	// --- setGridY
	// --------------------------
	public void setGridY(GridBagLayout layout, int index) {
		qTrace.println(" InterQueryItem setGridY ");
		if (_all != null) {
			for (int n = 0; n < _all.length; n += 1) {
				// getConstraints returns a copy, so the changed constraints must be written back.
				GridBagConstraints cst = layout.getConstraints(_all[n]);

				cst.gridy = GRIDY_OFFSET + index;
				layout.setConstraints(_all[n], cst);
			}
		}
	}

	public int getType() {
		qTrace.println(" InterQueryItem getType ");
		return _type;
	}

	public void actionPerformed(ActionEvent event) {
		qTrace.println(" InterQueryItem actionPerformed ");
		// The listener is set in addToPane, so the row must be placed before its button is used.
		if (event.getSource() == _button) {
			_listener.itemActionPerformed(this);
		} else if (event.getSource() == _cbxUnit) {
			String newUnit = (String) _cbxUnit.getSelectedItem();
			String values[] = new String[2];

			values[0] = _value1.getValue();
			values[1] = _value2.getValue();
			// Both operands go from the previous unit to the new one; the second is written back
			// only if the result has two entries.
			values = vpmUnitServices.convertValues(_attribute._UnitName, values, _unit, newUnit);

			if ((values != null) && (values.length > 0)) {
				_value1.setValue(values[0]);

				if (values.length > 1) {
					_value2.setValue(values[1]);
				}
			}

			_unit = newUnit;
			// Storing the choice on the shared attribute makes rows copied later start in this
			// unit.
			_attribute._UnitQuery = _unit;
			_lblUnit.setText(newUnit);
		} else {
			super.actionPerformed(event);
		}
	}

	public JPanel getPane() {
		qTrace.println(" InterQueryItem getPane ");
		return _pane;
	}
}
