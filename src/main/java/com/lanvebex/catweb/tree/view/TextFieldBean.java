/*
 * Wraps an AWT TextField as a bean with a bound "value" property. An ActionEvent from the field
 * copies its text into value, and listeners get a "value" property change. setValue also writes
 * the text back to the field, which keeps the field and the property in step.
 */
package com.lanvebex.catweb.tree.view;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The TextFieldBean class is a bean that implements the TextField
 * component.
 *
 */
public class TextFieldBean extends TextField implements ActionListener {
    /*
     * bound Property
     */
    private String value;

    /*
     * support of bound property
     */
    private PropertyChangeSupport support;

    public TextFieldBean() {
	this(20);
    }

    public TextFieldBean(int columns) {
	this(new String(), columns);
    }

    public TextFieldBean(String text) {
	this(text, 20);
    }

    public TextFieldBean(String text, int columns) {
	super(text, columns);

	value = text;

	support = new PropertyChangeSupport(this);

	// The field listens to itself, which is the only route from typed text to value.
	addActionListener(this);
    }

//  bound property processing

    public void setValue(String newString) {
	// Acts only when the string really changes, so the setText below does not fire a second
	// change. newString must not be null.
	if (value.compareTo(newString) != 0) {
	    String oldString = value;
	    value = new String(newString);

	    support.firePropertyChange("value", oldString, value);

	    setText(value);
	}
    }

    public String getValue() {
	return value;
    }

//  listeners of local events
    public void actionPerformed(ActionEvent event) {
	if (event.getSource() == this) {
	    setValue(((TextField) event.getSource()).getText());
	}
    }

//  the standard property change listener

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
	support.removePropertyChangeListener(listener);
    }
}
