/*
 * Builds an AWT panel where the user picks the element type (face, edge or vertex) for each of two
 * measured elements, plus a checkbox that makes the second choice follow the first. The panel
 * listens to its own first choice and checkbox, and callers read both selections as localized
 * strings through the getters.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.util.StringTools;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Elements panel of Distance command
 */
public class DistanceElemPanel extends Panel implements ItemListener {
    /**
     * Label for elements type
     */
    private Label _lTypeElem;
    /**
     * First choice for entities type
     */
    private Choice _cTypeElem1;
    /**
     * Second choice for entities type
     */
    private Choice _cTypeElem2;
    /**
     * Same tyoe between 2 elements checkbox
     */
    private Checkbox _cbSameType;


    /**
     * Default constructor
     */
    public DistanceElemPanel() {
        _lTypeElem = new Label(StringTools.WidgetString("DISTANCE_ELEM_TYPE"));
        _cTypeElem1 = new Choice();
        _cTypeElem1.add(StringTools.WidgetString("DISTANCE_ELEM_FACE"));
        _cTypeElem1.add(StringTools.WidgetString("DISTANCE_ELEM_EDGE"));
        _cTypeElem1.add(StringTools.WidgetString("DISTANCE_ELEM_VERTEX"));
        // Only the first choice and the checkbox get this listener; the second choice is mirrored
        // from them, not watched.
        _cTypeElem1.addItemListener(this);
        _cTypeElem2 = new Choice();
        _cTypeElem2.add(StringTools.WidgetString("DISTANCE_ELEM_FACE"));
        _cTypeElem2.add(StringTools.WidgetString("DISTANCE_ELEM_EDGE"));
        _cTypeElem2.add(StringTools.WidgetString("DISTANCE_ELEM_VERTEX"));
        _cbSameType = new Checkbox(StringTools.WidgetString("DISTANCE_ELEM_SAME_TYPE"));
        _cbSameType.addItemListener(this);
        //Layout management
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 5, 0, 2);
        setLayout(g);
        // The label and first choice each span three columns; REMAINDER on the second choice ends
        // that row, so the checkbox starts a new row.
        c.gridwidth = 3;
        c.weightx = 1.0;
        g.setConstraints(_lTypeElem, c);
        add(_lTypeElem);
        g.setConstraints(_cTypeElem1, c);
        add(_cTypeElem1);
        c.insets = new Insets(2, 2, 0, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(_cTypeElem2, c);
        add(_cTypeElem2);
        // The large right inset keeps the checkbox narrow on its own row.
        c.insets = new Insets(2, 10, 0, 280);
        g.setConstraints(_cbSameType, c);
        add(_cbSameType);
        validate();
    }

    public void subscribeEvent(Measurer2DInteractor currInteractor) {
    }

    /**
     * Get type of the first selected item
     */
    public String getFirstSelectedType() {
        // Returns the localized item text, not an index, so callers must compare it against the
        // same StringTools strings.
        return _cTypeElem1.getSelectedItem();
    }

    /**
     * Get type of the second selected item
     */
    public String getSecondSelectedType() {
        return _cTypeElem2.getSelectedItem();
    }

    /**
     * ItemListener implementation to handle events of the panel (happen during edition)
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == _cbSameType) {
            // getSelectedObjects returns null when the checkbox is unchecked, so non-null means
            // checked.
            if (_cbSameType.getSelectedObjects() != null) {
                // Selecting by index works because both choices were filled with the same three
                // items in the same order.
                _cTypeElem2.select(_cTypeElem1.getSelectedIndex());
                _cTypeElem2.setEnabled(false);
            }
            else
                _cTypeElem2.setEnabled(true);
        }
        else if (e.getSource() == _cTypeElem1) {
            // While the checkbox is checked, every change to the first choice is copied to the
            // disabled second one.
            if (_cbSameType.getSelectedObjects() != null)
                _cTypeElem2.select(_cTypeElem1.getSelectedIndex());
        }

    }

    /**
     * Dispose widget before destroying
     */
    public void dispose() {
        // After this, any getter or item event throws NullPointerException.
        _lTypeElem = null;
        _cTypeElem1 = null;
        _cTypeElem2 = null;
        _cbSameType = null;
    }
}
