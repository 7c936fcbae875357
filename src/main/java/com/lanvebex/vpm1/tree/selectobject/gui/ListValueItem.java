package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo-box based value item.
 *
 * This item has a workaround when used in editable mode
 * to force user typed value to be used instead of first value.
 */

public class ListValueItem extends JComboBox implements ValueItem, DocumentListener { 
	 
	/**
	 *  Constructs a ListValueItem where the menu items must 
	 *  be set at the time of binding or later via the specific method
	 */	
	public ListValueItem() {
		super();
		setEditable(true);
		workaround();
	}
	
	/**
	 *  Construct a ListValueItem for a given list of values
	 */	
	public ListValueItem(String[] strs) {
		// Index 0 holds the typed value in editable mode; the given strings should leave item 0
		// free for it.
		super(strs);
		setEditable(true);
		workaround();
	}
	
	/**
	 *  Selects the given value
	 */	
	public boolean setValue(String s) {
		int c = getItemCount();
		for(int i=0;i<c;i++)
			if(s.equals((String)getItemAt(i))) {
				setSelectedIndex(i);
				return true;
			}
		return false;
	}
	
	/**
	 *  returns the selected value
	 */
	public String getValue() {
		// While item 0 is selected, the typed text is returned rather than the item, so the user's
		// entry wins over the first value.
		return (getSelectedIndex()==0 && _textField!=null) 
			? _textField.getText()
			: (String)getSelectedItem();
	}
	
	/**
	 *  returns this item as a component
	 */
	public Component toComponent() {
		return this;
	}
	
	/**
	 * Manages the workaround for entered item editable mode
	 */
	private void workaround() {
		ComboBoxEditor ed = getEditor();
		// If the look and feel supplies another editor, no listener is added and getValue falls
		// back to the selected item.
		if (!(ed instanceof BasicComboBoxEditor)) return;
		Component cp = ((BasicComboBoxEditor) ed).getEditorComponent();
		if (!(cp instanceof JTextField)) return;
		_textField = (JTextField) cp;
		_textField.getDocument().addDocumentListener(this);
	}
	
	/**
	 * Java docs: A document change of some sort has occured, 
	 * result is the actual content of the document.
	 */
	public void changedUpdate(DocumentEvent e) {
		// Any edit selects item 0 so getValue reads the text field; an empty combo gets index 0
		// requested with no items.
		if (getSelectedIndex() != 0) setSelectedIndex(0);
	}
	
	/**
	 * Java docs: This is the notification that an insert has occurred.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (getSelectedIndex() != 0) setSelectedIndex(0);
	}
	
	/**
	 * Java docs: This is the notification that a remove has occurred.
	 */
	public void removeUpdate(DocumentEvent e) {
		if (getSelectedIndex() != 0) setSelectedIndex(0);
	}
	
	JTextField _textField = null;
		
}
