/*
 * Shows a dialog for editing one template. A group of radio options offers a number, literal text,
 * fields of a chosen string, a range of the file name, the full file name or the full path. The
 * public edit and create methods load an existing or default template into the matching controls
 * and then call _edit. _edit highlights the chosen option, shows the dialog and, once OK or Cancel
 * hides it, builds a new template from the controls or returns null. While the dialog is open,
 * listeners keep the controls consistent: radio clicks re-highlight the options, the text combo
 * copies its value into the text field, the separator field is cut to one character, and the file
 * name spinners keep from no higher than to.
 */
package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.query.quickimport.gui.form.TemplateEditorForm;
import com.lanvebex.vpm1.query.quickimport.template.FieldsTemplate;
import com.lanvebex.vpm1.query.quickimport.template.LiteralTemplate;
import com.lanvebex.vpm1.query.quickimport.template.NumberTemplate;
import com.lanvebex.vpm1.query.quickimport.template.SubstringTemplate;
import com.lanvebex.vpm1.query.quickimport.template.Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Acts as its own listener for buttons, spinners and the separator document, so the fields below
 * carry state from the edit call that opens the dialog to the listeners that close it.
 */
public class TemplateEditorDialog extends TemplateEditorForm
     implements ActionListener, ChangeListener, DocumentListener {

    /**
     * Set by the OK and Cancel handlers and read by _edit after the dialog is hidden; true makes
     * _edit return null.
     */
    private boolean _cancelled;
    /**
     * Shares the text panel cell with _textText, and only one of the two is visible, depending on
     * whether edit receives options.
     */
    private JComboBox _textCombo;
    private DefaultComboBoxModel _textComboModel;
    /**
     * Localized names for Template.STR_NAMES, filled by localize; they must exist before the
     * constructor builds the fields-of combo model from them.
     */
    private String[] _fieldsOfNames;
    /**
     * Localized prefix put in front of every title passed to edit.
     */
    private String t_mapping;
    private SpinnerNumberModel _positiveNumberModel;
    

    public TemplateEditorDialog(Frame owner) {
	super(owner, true);
	setLocationRelativeTo(owner);
	// Must run before the setup below, because it fills _fieldsOfNames, which the fields-of combo
	// is built from.
	localize();

	_textComboModel = new DefaultComboBoxModel();
	_textCombo = new JComboBox(_textComboModel);
	// Reusing the text field's constraints puts the combo in the same grid cell, so the two can be
	// swapped by visibility alone.
	GridBagLayout gridbag = (GridBagLayout)_textPanel.getLayout();
	GridBagConstraints constraints = gridbag.getConstraints(_textText);
	_textPanel.add(_textCombo, constraints);
	_textCombo.setVisible(false);

	_indexWidthSpinner.setModel(new SpinnerNumberModel(2, 1, 32, 1));

	_textText.setText("");

	// Defaults to the platform file separator; the document listener added below keeps the field
	// to one character.
	_fieldsSeparatorText.setText(File.separator);
	_fieldsOfCombo.setModel(new DefaultComboBoxModel(_fieldsOfNames));
	// The field range defaults to 1 through -1 within -32..32, and the custom model steps over
	// zero in both spinners.
	_fieldsFromSpinner.setModel(new FieldsSpinnerModel(this, 1, -32, 32, 1));
	_fieldsToSpinner.setModel(new FieldsSpinnerModel(this, -1, -32, 32, 1));

	_fnameFromSpinner.setModel(new SpinnerNumberModel(1, 1, 99, 1));
	_fnameToSpinner.setModel(new SpinnerNumberModel(1, 1, 99, 1));

	_indexOption.addActionListener(this);
	_textCombo.addActionListener(this);
	_textOption.addActionListener(this);
	_fieldsOption.addActionListener(this);

	_fieldsSeparatorText.getDocument().addDocumentListener(this);

	_fieldsFromSpinner.addChangeListener(this);
	_fieldsToSpinner.addChangeListener(this);
	_fnameOption.addActionListener(this);
	_fnameFromSpinner.addChangeListener(this);
	_fnameToSpinner.addChangeListener(this);
	_fullFnameOption.addActionListener(this);
	_fullPathOption.addActionListener(this);

	_okButton.addActionListener(this);
	_cancelButton.addActionListener(this);
    }

    public TemplateEditorDialog() {
	this(CommonSupport.getMainFrame());
    }

    /**
     * Picks free text or a combo of options before dispatching on the template's runtime type; any
     * other template type returns null without showing the dialog. With options, editable decides
     * whether a value outside the list may be typed.
     */
    public Template edit(String title, String[] options, boolean editable,
			 Template t) {
	setTitle(new StringBuffer().append(t_mapping).append(title).toString());

	if (options != null) {
	    _textComboModel.removeAllElements();
	    for (int i = 0; i < options.length; i++)
		_textComboModel.addElement(options[i]);
	    _textText.setVisible(false);
	    _textCombo.setEditable(editable);
	    _textCombo.setVisible(true);
	} else {
	    _textCombo.setVisible(false);
	    _textText.setVisible(true);
	}

	if (t instanceof NumberTemplate) {
	    return edit((NumberTemplate)t);
	} else if (t instanceof LiteralTemplate) {
	    return edit((LiteralTemplate)t, options, editable);
	} else if (t instanceof FieldsTemplate) {
	    return edit((FieldsTemplate)t);
	} else if (t instanceof SubstringTemplate) {
	    return edit((SubstringTemplate)t);
	} else {
	    return null;
	}
    }

    /**
     * With no options the default is a number of width 1. With a fixed list the default is the
     * first option, so options must then hold at least one entry. With an editable list the value
     * starts empty, which validateOption rejects until text is entered.
     */
    public Template create(String title, String[] options, boolean editable) {
	Template t;
	if (options == null) {
	    t = new NumberTemplate(1);
	} else if (!editable) {
	    t = new LiteralTemplate(options[0]);
	} else {
	    t = new LiteralTemplate("");
	}
	return edit(title, options, editable, t);
    }

    public Template edit(NumberTemplate nt) {
	_indexOption.setSelected(true);
	int len = nt.getWidth();
	_indexWidthSpinner.setValue(new Integer(len));
	return _edit();
    }

    public Template edit(LiteralTemplate lt, String[] options, boolean editable) {
	_textOption.setSelected(true);
	if (options != null) {
	    // _edit reads _textText, not the combo; the combo's action handler copies each newly
	    // selected value into it.
	    _textComboModel.setSelectedItem(lt.getValue());
	    _textCombo.setEditable(editable);
	} else {
	    _textText.setText(lt.getValue());
	}
	return _edit();
    }

    public Template edit(FieldsTemplate ft) {
	_fieldsOption.setSelected(true);
	// The template's string number is used as the combo index, so it must fall within
	// Template.STR_NAMES.
	_fieldsOfCombo.setSelectedIndex(ft.getStrNum());
	// A longer separator is cut to its first character by the document listener.
	_fieldsSeparatorText.setText(ft.getSeparator());
	_fieldsFromSpinner.setValue(new Integer(ft.getStartField()));
	_fieldsToSpinner.setValue(new Integer(ft.getEndField()));
	return _edit();
    }

    public Template edit(SubstringTemplate st) {
	// String number 0 maps to full path and 1 to full file name, the inverse of what _edit builds;
	// any other number leaves the previous radio selection as it was.
	if (st.isWhole()) {
	    if (st.getStrNum() == 0) {
		_fullPathOption.setSelected(true);
	    } else if (st.getStrNum() == 1) {
		_fullFnameOption.setSelected(true);
	    }
	} else {
	    _fnameOption.setSelected(true);
	    _fnameFromSpinner.setValue(new Integer(st.getStartPos()));
	    _fnameToSpinner.setValue(new Integer(st.getEndPos()));
	}
	return _edit();
    }

    /**
     * Gives each radio button's parent panel a rounded one-pixel border, black when selected and
     * in the background colour otherwise so the layout does not shift. Every non-radio control in
     * a panel is enabled only while its radio is selected. Each radio must sit directly in a
     * JPanel, or the cast fails.
     */
    private void hiliteOption() {
	boolean selected;
	Enumeration e = _optionGroup.getElements();
	LineBorder hiliteBorder = new LineBorder(Color.BLACK, 1, true);
	LineBorder opaqueBorder = new LineBorder(getBackground(), 1, true);
	while (e.hasMoreElements()) {
	    JRadioButton rb = (JRadioButton)e.nextElement();
	    JPanel panel = (JPanel)rb.getParent();
	    LineBorder border;
	    if (rb.isSelected()) {
		border = hiliteBorder;
		selected = true;
	    } else {
		border = opaqueBorder;
		selected = false;
	    }
	    panel.setBorder(border);
	    Component[] components = panel.getComponents();
	    for (int i = 0; i < components.length; i++) {
		if (!(components[i] instanceof JRadioButton)) {
		    components[i].setEnabled(selected);
		}
	    }
	}
    }

    /**
     * Reading the controls right after setVisible(true) works only because that call returns once
     * OK or Cancel hides the dialog, as with a modal dialog. An invalid choice yields null, the
     * same as cancelling.
     */
    private Template _edit() {
	hiliteOption();
	pack();
	setVisible(true);
	if (_cancelled || !validateOption()) {
	    return null;
	}
	Template t = null;
	if (_indexOption.isSelected()) {
	    Integer len = (Integer)_indexWidthSpinner.getValue();
	    t = new NumberTemplate(len);
	} else if (_textOption.isSelected()) {
	    String value = _textText.getText();
	    t = new LiteralTemplate(value);
	} else if (_fieldsOption.isSelected()) {
	    int strNum = _fieldsOfCombo.getSelectedIndex();
	    String separator = _fieldsSeparatorText.getText();
	    Integer startField = (Integer)_fieldsFromSpinner.getValue();
	    Integer endField = (Integer)_fieldsToSpinner.getValue();
	    t = new FieldsTemplate(strNum, separator, startField, endField);
	} else if (_fnameOption.isSelected()) {
	    Integer startPos = (Integer)_fnameFromSpinner.getValue();
	    Integer endPos = (Integer)_fnameToSpinner.getValue();
	    // File name ranges always use string number 1, the same string as the full file name
	    // option.
	    t = new SubstringTemplate(1, startPos.intValue(), endPos.intValue());
	} else if (_fullFnameOption.isSelected()) {
	    t = new SubstringTemplate(1);
	} else if (_fullPathOption.isSelected()) {
	    t = new SubstringTemplate(0);
	}
	return t;
    }
    
    /**
     * Checks only the selected option: a width above zero, non-empty text, a chosen string with a
     * one-character separator, or a file name range with from between 1 and to (2..5 passes, 5..2
     * fails). The full name and full path options have nothing to check.
     */
    private boolean validateOption() {
	if (_indexOption.isSelected()) {
	    Integer len = (Integer)_indexWidthSpinner.getValue();
	    return (len.intValue() > 0);
	} else if (_textOption.isSelected()) {
	    String value = _textText.getText();
	    return (value.length() > 0);
	} else if (_fieldsOption.isSelected()) {
	    int strNum = _fieldsOfCombo.getSelectedIndex();
	    String separator = _fieldsSeparatorText.getText();
	    return (strNum >= 0 && separator.length() == 1);
	} else if (_fnameOption.isSelected()) {
	    Integer startPos = (Integer)_fnameFromSpinner.getValue();
	    Integer endPos = (Integer)_fnameToSpinner.getValue();
	    return (startPos.intValue() > 0
		    && endPos.intValue() > 0
		    && startPos.intValue() <= endPos.intValue());
	}
	return true;
    }

    /**
     * Radio clicks only re-highlight the options; OK and Cancel record the outcome and hide the
     * dialog, which lets _edit continue.
     */
    public void actionPerformed(ActionEvent e) {
	Object obj = e.getSource();
	if (obj instanceof JRadioButton) {
	    hiliteOption();
	} else if (obj == _textCombo) {
	    String value = (String)_textComboModel.getSelectedItem();
	    if (value != null) {
		_textText.setText(value);
	    }
	} else if (obj == _okButton) {
	    _cancelled = false;
	    setVisible(false);
	} else if (obj == _cancelButton) {
	    _cancelled = true;
	    setVisible(false);
	} else {
	    _okButton.setEnabled(validateOption());
	}
    }

    /**
     * Keeps the file name range ordered by pulling the spinner just moved back to the other
     * spinner's value: raising from to 5 while to is 3 sets from back to 3. The setValue call
     * fires this method again, but start then equals end, so nothing further changes.
     */
    public void stateChanged(ChangeEvent e) {
	Object obj = e.getSource();
	if (obj == _fieldsFromSpinner || obj == _fieldsToSpinner) {
	    // the fields spinners need no adjustment
	} else if (obj == _fnameFromSpinner) {
	    Integer start = (Integer)_fnameFromSpinner.getValue();
	    Integer end = (Integer)_fnameToSpinner.getValue();
	    if (start.intValue() > end.intValue()) {
		_fnameFromSpinner.setValue(end);
	    }
	} else if (obj == _fnameToSpinner) {
	    Integer start = (Integer)_fnameFromSpinner.getValue();
	    Integer end = (Integer)_fnameToSpinner.getValue();
	    if (start.intValue() > end.intValue()) {
		_fnameToSpinner.setValue(start);
	    }
	}
    }

    public void changedUpdate(DocumentEvent e) {
    }
    
    /**
     * Schedules the trim instead of removing at once, because Swing forbids changing a document
     * from inside its own notification. Typing x in front of "/" leaves "x", and pasting "abc"
     * into an empty field leaves "a".
     */
    public void insertUpdate(DocumentEvent e) {
	Document doc = e.getDocument();
	if (doc.getLength() > 1) {
	    SwingUtilities.invokeLater(new TruncateThread(doc));
	}
    }

    public void removeUpdate(DocumentEvent e) {
    }

    // keeps only the first character of the separator field
    private class TruncateThread implements Runnable {
	private Document _doc;

	public TruncateThread(Document doc) {
	    _doc = doc;
	}

	/**
	 * Drops everything after the first character; a BadLocationException, such as when the field
	 * was emptied before this runs, is ignored.
	 */
	public void run() {
	    try {
		_doc.remove(1, _doc.getLength() - 1);
	    } catch (BadLocationException e) {
	    }
	}
    }

    /**
     * Sets the widget texts from localized keys and builds _fieldsOfNames and the title prefix,
     * both of which are used later.
     */
    private void localize() {
	_indexOption.setText(QILang.getWgtString("o_index"));
	_indexWidthLabel.setText(QILang.getWgtString("l_indexWidth"));
	_textOption.setText(QILang.getWgtString("o_text"));
	_fieldsOption.setText(QILang.getWgtString("o_fields"));
	_fieldsSeparatorLabel.setText(QILang.getWgtString("l_fieldsSeparator"));
	_fieldsOfLabel.setText(QILang.getWgtString("l_fields"));
	_fieldsFromLabel.setText(QILang.getWgtString("l_fieldsFrom"));
	_fieldsToLabel.setText(QILang.getWgtString("l_fieldsTo"));
	_fnameOption.setText(QILang.getWgtString("o_fname"));
	_fnameFromLabel.setText(QILang.getWgtString("l_fnameFrom"));
	_fnameToLabel.setText(QILang.getWgtString("l_fnameTo"));
	_fullFnameOption.setText(QILang.getWgtString("o_fullFname"));
	_fullPathOption.setText(QILang.getWgtString("o_fullPath"));

	_fieldsOfNames = new String[Template.STR_NAMES.length];
	for (int i = 0; i < Template.STR_NAMES.length; i++) {
	    _fieldsOfNames[i] = QILang.getWgtString(Template.STR_NAMES[i]);
	}

	t_mapping = QILang.getWgtString("t_mapping");
    }

    // number model that skips zero when stepping
    private static class FieldsSpinnerModel extends SpinnerNumberModel {
	private final TemplateEditorDialog dialog;

	public FieldsSpinnerModel(TemplateEditorDialog dialog,
				  int value, int min, int max, int step) {
	    super(value, min, max, step);
	    this.dialog = dialog;
	}


	/**
	 * Adds the step and turns a zero result into 1, so stepping up from -1 gives 1; the
	 * constructor's min and max are not consulted here.
	 */
	public Object getNextValue() {
	    Integer value = (Integer)getValue();
	    Integer step = (Integer)getStepSize();
	    int v = value.intValue() + step.intValue();
	    
	    if (v == 0) {
		v = 1;
	    }
	    return new Integer(v);
	}
	
	/**
	 * Mirrors getNextValue, so stepping down from 1 gives -1.
	 */
	public Object getPreviousValue() {
	    Integer value = (Integer)getValue();
	    Integer step = (Integer)getStepSize();
	    int v = value.intValue() - step.intValue();
	    
	    if (v == 0) {
		v = -1;
	    }
	    return new Integer(v);
	}

	
    }
}
