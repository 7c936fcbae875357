/*
 * Abstract AWT panel acting as a PropertyEditor that stores the value itself and is its own custom
 * editor. setValue, and setAsText through it, call firePropertyChange. That call notifies
 * listeners with no property name or values, so they must read getValue(). Text comes from the
 * value's toString().
 */
package com.lanvebex.catweb.base.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Property editor that is its own custom editor: an AWT panel holding the editing widgets.
 * Subclasses call firePropertyChange() when the user changes the value; the listeners
 * registered through addPropertyChangeListener are the property editor listeners.
 */
public abstract class PropertyEditorPanel extends Panel implements PropertyEditor {

	private Object value;
	/**
	 * These methods override Component's listener methods and route listeners here, so they get
	 * editor events rather than the panel's AWT property events.
	 */
	private PropertyChangeSupport editorSupport = new PropertyChangeSupport(this);

	public PropertyEditorPanel() {
		super();
	}

	public void setValue(Object value) {
		this.value = value;
		firePropertyChange();
	}

	public Object getValue() {
		return value;
	}

	public boolean isPaintable() {
		return false;
	}

	public void paintValue(Graphics gfx, Rectangle box) {
	}

	public String getJavaInitializationString() {
		return "???";
	}

	public String getAsText() {
		Object v = getValue();
		// A null value yields null text, not "null".
		return (v != null) ? v.toString() : null;
	}

	/**
	 * Only a String value can be set from a text.
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		// A null value counts as textual: a new editor accepts setAsText("abc"), but after
		// setValue(Integer.valueOf(5)) the call setAsText("6") throws.
		if (getValue() instanceof String || getValue() == null) {
			setValue(text);
			return;
		}
		throw new IllegalArgumentException(text);
	}

	public String[] getTags() {
		return null;
	}

	public Component getCustomEditor() {
		return this;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		editorSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		editorSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Tells the editor listeners that the value has changed; they read it with getValue().
	 */
	public void firePropertyChange() {
		// With both values null, PropertyChangeSupport always fires; equal non-null old and new
		// values would be dropped.
		editorSupport.firePropertyChange(null, null, null);
	}
}
