/*
 * Drives one row of an advanced query editor: an attribute combo, an operator combo inherited from
 * QueryItem, and two value editors. The kind of editor follows the selected attribute: date/time,
 * a list of authorized values, or free text with an optional unit. The constructor swaps the
 * caller's value widgets for a placeholder panel, init loads the attributes, and each attribute
 * change rebuilds that panel through attributeSelected and setAdvLayout. Unit changes convert the
 * typed values in place. getVPM1QueryLine converts them again to the attribute's storage unit when
 * the row is read back as a query line.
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

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdvQueryItem extends QueryItem implements ActionListener {
    private static Trace qTrace = Trace.getInstance("VPM1-Query");
    /**
     * Maps each attribute long name to its position in _attributes; with duplicate names the later
     * position wins, since put overwrites.
     */
    private HashMap _attrMap;
    private JComboBox _attrCombo;
    /**
     * Attributes in combo order, so a combo index is also an index into this array; set by init,
     * which must run before any other method here reads it.
     */
    private VPM1QueryAttribute[] _attributes;
    private TextValueItem _value1Text;
    private TextValueItem _value2Text;
    private ListValueItem _value1Combo;
    private ListValueItem _value2Combo;
    private DateTimeValueItem _value1DateTime;
    private DateTimeValueItem _value2DateTime;
    /**
     * Panel holding the value editors; setAdvLayout replaces it on each attribute change and
     * relies on it being the parent's last child.
     */
    private JPanel _pane;
    /**
     * Unit the current values are expressed in; null when the attribute has no unit name, and the
     * source unit for conversions in actionPerformed.
     */
    private String _unit;

    /**
     * The four passed-in value widgets are only taken out of their parent and hidden; the row uses
     * its own value items instead, laid out inside _pane.
     */
    public AdvQueryItem(JPanel pane, JComboBox attrCombo,
                        JComboBox operCombo, JComboBox value1Combo,
                        JComboBox value2Combo, JTextField value1Text,
                        JTextField value2Text) {
        super();

        qTrace.println(" AdvQueryItem ");

        _attrMap = new HashMap();
        _pane = new JPanel();

        _attrCombo = attrCombo;
        _operCombo = operCombo;
        _value1Text = new TextValueItem();
        _value2Text = new TextValueItem();
        _value1Combo = new ListValueItem();
        _value2Combo = new ListValueItem();
        _value1DateTime = new DateTimeValueItem();
        _value2DateTime = new DateTimeValueItem();
        // Text editors are the default until an attribute selection picks another kind.
        _value1 = _value1Text;
        _value2 = _value2Text;

        // value1Text's parent is expected to also hold the other three widgets; _pane is appended
        // last, which setAdvLayout later relies on.
        Container parent = value1Text.getParent();
        parent.remove(value1Text);
        parent.remove(value2Text);
        parent.remove(value1Combo);
        parent.remove(value2Combo);
        parent.add(_pane);

        value1Text.setVisible(false);
        value2Text.setVisible(false);
        value1Combo.setVisible(false);
        value2Combo.setVisible(false);
        _value1Text.setVisible(false);
        _value2Text.setVisible(false);
        _value1Combo.setVisible(false);
        _value2Combo.setVisible(false);
        _value1DateTime.setVisible(false);
        _value2DateTime.setVisible(false);

        // Fresh unit widgets, hidden until an attribute with a unit name fills them.
        _cbxUnit = new JComboBox();
        _lblUnit = new JLabel();
        _cbxUnit.setVisible(false);
        _lblUnit.setVisible(false);
    }


    public void init(VPM1QueryAttribute[] attributes)
    {
        _attributes = attributes;
        String[] attrStrings = new String[_attributes.length];

        for (int i = 0; i < _attributes.length; i++) {
            attrStrings[i] = _attributes[i].getLongName();
            // For attributes named "Name" and "Mass", the combo lists both and the map holds
            // Name→0 and Mass→1.
            _attrMap.put(attrStrings[i], new Integer(i));
        }
        _attrCombo.setModel(new DefaultComboBoxModel(attrStrings));
        // The first attribute is set up by a direct call before the listener is attached, so this
        // initial setup does not also run through actionPerformed.
        attributeSelected(0);
        _attrCombo.addActionListener(this);
    }

    private void attributeSelected(int indexAttri) {
        qTrace.println(" AdvQueryItem - attributeSelected = " + indexAttri);

        // An index of -1 (nothing selected) or one past the end leaves the current widgets
        // untouched.
        if ((indexAttri < 0) || (indexAttri >= _attributes.length)) return;

        _isUnit = false;
        _unit = null;
        // Detached so that clearing and refilling the unit combo below does not trigger a unit
        // conversion in actionPerformed.
        _cbxUnit.removeActionListener(this);

        QueryOperator[] operators = QueryOperator.convert(_attributes[indexAttri]._QueryOperator);
        String[] authValues = _attributes[indexAttri]._AuthorizedValue;
        QueryItem.DateType currentDateType = getAttributeDateType(_attributes[indexAttri]);

        // The branches are checked in order, so a date attribute uses date editors even when it
        // also has authorized values or a unit name.
        if (currentDateType != null) {
            _value1DateTime.setFormat(currentDateType._num);
            _value2DateTime.setFormat(currentDateType._num);
            _value1 = _value1DateTime;
            _value2 = _value2DateTime;

        } else if (authValues.length > 0) {
            // A blank first entry lets the user leave the value empty: authorized values {"A","B"}
            // give the list {"", "A", "B"} with the blank selected.
            String[] cboValues = new String[authValues.length + 1];
            cboValues[0] = "";
            System.arraycopy(authValues, 0, cboValues, 1, authValues.length);
            _value1Combo.setModel(new DefaultComboBoxModel(cboValues));
            _value2Combo.setModel(new DefaultComboBoxModel(cboValues));
            _value1Combo.setSelectedIndex(0);
            _value2Combo.setSelectedIndex(0);
            _value1 = _value1Combo;
            _value2 = _value2Combo;
        } else {
            // Only here is _isUnit set. The combo offers every unit type and starts on the
            // attribute's _UnitQuery, which actionPerformed updates, so a previously chosen unit
            // is restored when the attribute is selected again.
            if (_attributes[indexAttri]._UnitName != null) {
                _isUnit = true;
                int nTypes = _attributes[indexAttri]._UnitTypes.length;
                _cbxUnit.removeAllItems();

                for (int nU = 0; nU < nTypes; nU++)
                    _cbxUnit.addItem(_attributes[indexAttri]._UnitTypes[nU]);
                _cbxUnit.setSelectedItem(_attributes[indexAttri]._UnitQuery);
                _lblUnit.setText(_attributes[indexAttri]._UnitQuery);
                _unit = _attributes[indexAttri]._UnitQuery;
            }
            _value1Text.setText("");
            _value2Text.setText("");
            _value1 = _value1Text;
            _value2 = _value2Text;
        }

        // _value1 and _value2 must be chosen before setAdvLayout, which places whichever items
        // they point to.
        initialize();
        setAdvLayout();
        // Every value and unit widget is hidden once the new layout is in place, including the
        // ones just added to _pane.
        _cbxUnit.setVisible(false);
        _lblUnit.setVisible(false);
        _value1Text.setVisible(false);
        _value2Text.setVisible(false);
        _value1Combo.setVisible(false);
        _value2Combo.setVisible(false);
        _value1DateTime.setVisible(false);
        _value2DateTime.setVisible(false);
        _operCombo.setModel(new DefaultComboBoxModel(operators));

        // Without the setting, or when no operator prints as "START WITH", the first operator
        // stays selected; otherwise the first match is chosen.
        int selIndex = 0;

        if (vpmSettingsServices.isQueryOperatorStartWith()) {
            int operN = _operCombo.getItemCount();

            for (int nOp = 0; nOp < operN; nOp++) {
                QueryOperator qop = (QueryOperator) _operCombo.getItemAt(nOp);

                if (qop.toString().equals("START WITH")) {
                    selIndex = nOp;
                    break;
                }
            }
        }
        
        _operCombo.setSelectedIndex(selIndex);
    }
    /**
     * Rebuilds the value panel with value 1 in column 0, then the unit combo when _isUnit, then
     * value 2, then the unit label when _isUnit. A blank label with weightx 1 comes last and takes
     * the spare width. A unit row thus uses columns 0 to 4, and any other row uses 0 to 2.
     */
    private void setAdvLayout() {

        qTrace.println(" AdvQueryItem - setAdvLayout ");

        Container parent = _pane.getParent();
        // Removes the parent's last child, which is the old _pane as long as nothing has been
        // appended to the parent after it.
        int ncomp = parent.getComponentCount() - 1;
        parent.remove(ncomp);
        _pane = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 10, 2, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 2;
        gbc.gridy = 0;
        // The new panel goes into column 2 of the parent's grid, stretching horizontally with
        // weightx 1.
        parent.add(_pane, gbc);

        GridBagLayout layout = new GridBagLayout();
        _pane.setLayout(layout);
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 0;
        gbc.weighty = 1;

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        _pane.add(_value1.toComponent(), gbc);
        if (_isUnit && (_cbxUnit != null)) {
            gbc.gridx++;
            _pane.add(_cbxUnit, gbc);
        }

        gbc.gridx++;
        _pane.add(_value2.toComponent(), gbc);
        if (_isUnit && (_lblUnit != null)) {
            gbc.gridx++;
            _pane.add(_lblUnit, gbc);
        }

        JLabel blanc = new JLabel();
        gbc.gridx++;
        gbc.weightx = 1.0;
        _pane.add(blanc, gbc);
        _pane.setVisible(true);
        parent.validate();
    }




    /**
     * Handles the attribute combo and the unit combo; any other source is passed on to QueryItem.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        qTrace.println(" AdvQueryItem - actionPerformed ");

        if (source == _attrCombo) {
            attributeSelected(_attrCombo.getSelectedIndex());
        } else if (source == _cbxUnit) {
            // A unit change converts both current values from the old unit to the new one within
            // the attribute's _UnitName, and keeps the typed values if the conversion returns null
            // or nothing.
            int indexAttri = _attrCombo.getSelectedIndex();

            if ((indexAttri >= 0) && (indexAttri < _attributes.length)) {
                VPM1QueryAttribute attribut = _attributes[indexAttri];
                String newUnit = (String) _cbxUnit.getSelectedItem();
                String[] values = new String[2];
                values[0] = _value1.getValue();
                values[1] = _value2.getValue();
                String newValues[] = vpmUnitServices.convertValues(attribut._UnitName,
                                                                   values, _unit, newUnit);

                if ((newValues != null) && (newValues.length > 0)) {

                    _value1.setValue(newValues[0]);

                    if (newValues.length > 1) _value2.setValue(newValues[1]);
                }
                // The new unit is written back to the attribute so attributeSelected restores it
                // later, and it is shown in the label after value 2.
                _unit = newUnit;
                _attributes[indexAttri]._UnitQuery = _unit;
                _lblUnit.setText(_unit);
            }
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Returns null when no attribute is selected. Otherwise QueryItem builds the line, and for
     * attributes with a unit name the operands are converted from the displayed unit to
     * _UnitStorage when the two differ.
     */
    public VPM1QueryLine getVPM1QueryLine() {
        int indexAttri = _attrCombo.getSelectedIndex();

        if ((indexAttri >= 0) && (indexAttri < _attributes.length)) {
            VPM1QueryAttribute attribut = _attributes[indexAttri];
            VPM1QueryLine qline = super.getVPM1QueryLine(attribut);

            if ((attribut._UnitName != null) && (qline != null)) {
                String fromUnit = (String) _cbxUnit.getSelectedItem();

                // Only text rows fill the unit combo; date and list values are sent as they are.
                if (_isUnit && (fromUnit.compareTo(attribut._UnitStorage) != 0)) {
                    String[] values = new String[2];
                    values[0] = _value1.getValue();
                    values[1] = _value2.getValue();

                    String newValues[] = vpmUnitServices.convertValues(attribut._UnitName,
                                                                       values, fromUnit,
                                                                       attribut._UnitStorage);
                    if ((newValues != null) && (newValues.length > 0)) {
                        qline.setOperand1(newValues[0]);

                        if (newValues.length > 1) qline.setOperand2(newValues[1]);
                    }
                }
                // The unit flag is set for every attribute with a unit name, whether or not a
                // conversion happened.
                qline.setUnit(true);
            }
            return qline;
        }
        return null;
    }

    /**
     * Returns false for a null line, for an attribute not among those given to init, or for a long
     * name missing from the map; attributes are matched by identity, not equals.
     */
    public boolean setVPM1QueryLine(VPM1QueryLine qline) {
        qTrace.println(" AdvQueryItem - setVPM1QueryLine ");

        if (qline == null) return false;

        VPM1QueryAttribute lineAttr = qline.getVPM1QueryAttribute();
        int indexAttri = -1;

        for (int i = 0; i < _attributes.length; i++) {
            if (_attributes[i] == lineAttr) {
                indexAttri = i;
                break;
            }
        }

        if (indexAttri < 0) return false;

        String attrString = _attributes[indexAttri].getLongName();
        Integer index = (Integer) _attrMap.get(attrString);

        if (index == null) return false;

        // Selecting the attribute fires actionPerformed, which switches the value editors to the
        // right kind before QueryItem fills in the line's values. With duplicate long names this
        // selects the last attribute of that name.
        _attrCombo.setSelectedIndex(index.intValue());

        return super.setVPM1QueryLine(qline);
    }
}
