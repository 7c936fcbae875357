/*
 * Shows one labelled text field for each attribute of an attribute definition and keeps each field
 * tied to its IDPDlgAttr. Typed text is checked on every change against the attribute's type;
 * invalid text is reverted to the last accepted value with a beep. commit writes the field text
 * into the attributes, and clearDialog resets them to empty or zero. updateDialog swaps in
 * attributes received later, matched by name through _ftab.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IDPDlgAttrEditor extends IDPDlg implements TextListener {

    private JLabel[] _labels;
    private TField[] _fields;

    // map to access field by name
    private Hashtable _ftab;

    //-----------------------------------------------------------------------//
    //	Constructor
    //-----------------------------------------------------------------------//
    public IDPDlgAttrEditor(IDPDlgAttrDef def, String user, Frame parent, IDPObjectWithEvent eventTarget) {
        super(def, user, parent, eventTarget);
    }


    protected JPanel buildEditorPanel() {
        int i, imax;
        String sg;
        IDPDlgAttr[] attrs = _def.getAttributes();

        // attrs is null when the definition held no attributes, so an empty array stands in.
        if (attrs == null) {
            attrs = new IDPDlgAttr[0];
        }
        imax = attrs.length;
        _labels = new JLabel[imax];
        _fields = new TField[imax];
        _ftab = new Hashtable();

        for (i = 0; i < imax; i++) {
            sg = attrs[i].getName();
            _labels[i] = new JLabel(sg);
            int max = attrs[i].getMaxLength();
            if (max < 0) {
                max = 0;    // Let TextField decide its width
            }
            _fields[i] = new TField(this, max, attrs[i]);
            _fields[i].addTextListener(this);
            _ftab.put(sg, _fields[i]);
        }

        JPanel panel = new JPanel();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(layout);
        c.anchor = GridBagConstraints.EAST;
        c.ipadx = 1;
        c.ipady = 1;
        // The label uses RELATIVE and the field uses REMAINDER, so each attribute takes one row;
        // only the field has weight, so only it stretches horizontally.
        for (i = 0; i < imax; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            panel.add(_labels[i], c);
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            panel.add(_fields[i], c);
        }

        return panel;
    }

    /**
     * Attribute values are written only here, in clear and through updateDialog; checkNewValue
     * changes just the field's backup text.
     */
    protected void commit() {
        int i, imax = _fields.length;
        for (i = 0; i < imax; i++) {
            // copy back editor fields to attributes
            _fields[i].commit();
        }
    }

    protected void rollback() {
    }

    public void clearDialog()
    {
        int i, imax = _fields.length;
        for (i = 0; i < imax; i++) {
            _fields[i].clear();
        }
        validate();
    }

    public void updateDialog(IDPDlgAttr[] attrs)
    {
        int i, imax = attrs.length;
        TField currentField;
        for (i = 0; i < imax; i++) {
            // Attributes whose name matches no field are skipped.
            currentField = (TField)_ftab.get(attrs[i].getName());
            if (currentField != null) {
                currentField.setAttribute(attrs[i]);
            }
        }
    }

    /**
     * Runs for each text change in a field; the cast relies on buildEditorPanel adding this
     * listener to TFields.
     */
    public void textValueChanged( TextEvent ev) {
        TField src = (TField)ev.getSource();
        if (!src.checkNewValue()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    //-----------------------------------------------------------------------//
    //	Field class
    //-----------------------------------------------------------------------//
    private static class TField extends TextField {

        public IDPDlgAttr _attr;
        /**
         * The last text that passed checkValue, used to restore the field when new text fails.
         */
        public String _backup;
        private final IDPDlgAttrEditor _editor;

        public TField(IDPDlgAttrEditor e, int len, IDPDlgAttr attr) {
            super(len);
            _editor = e;
            setAttribute(attr);
        }

        public void setAttribute(IDPDlgAttr attr) {
            _attr = attr;
            refresh();
        }

        /**
         * setValue("") stores zero for numeric types, so after clearing an Int field shows "0" and
         * a Double field shows "0.0", while a String field becomes empty.
         */
        public void clear() {
            _attr.setValue("");
            refresh();
        }

        private void refresh() {
            // build a String from attribute's value and put it in
            // text field.
            _backup = _attr.getValueAsString();
            setText(_backup);
        }

        public boolean checkNewValue() {
            // check validity of attribute inside field and
            // restore the previous value if necessary.
            String str = getText();
            // Example: an Int attribute with backup "12". Typing gives "12a", checkValue fails,
            // the text goes back to "12", and the false result makes the editor beep. Empty text
            // passes, and commit then stores 0.
            boolean valid = _attr.checkValue(str);
            if (valid) {
                _backup = str;
            } else {
                setText(_backup);
            }
            return valid;
        }

        public void commit() {
            // make field's new value permanent inside attribute
            _attr.setValue(getText());
        }
    }
}
