/*
 * Event whose payload depends on which constructor built it. The first constructor fills the
 * object name, attribute name and Any value. The second fills the cell, the old and new values and
 * the spinEditor. The getters of the group that was not filled return null. Nothing changes a
 * field after construction, so a listener reads exactly what the view sent.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.base.awt.editor.spinEditor;

import java.util.EventObject;

import org.omg.CORBA.Any;

/**
 * Event telling that an attribute of an object was edited in a view, so the model can
 * update the object (ItemInstanceModel.updateXNode). The source is the XNode of the
 * edited object. The type tells what was edited:
 * 1: the value of an attribute (getObjectName, getAttributName, getValue);
 * 3: a number of instances, edited in a spin cell (getApplyOn, getOldValue, getNewValue,
 * getEditor, which puts the old number back when the change is not applied).
 */
public class updateAttributEvent extends EventObject {
	private int typeEvent;
	private String objectName;
	private String attributName;
	/**
	 * Filled only by the first constructor; null for events built by the second.
	 */
	private Any value;
	private Object applyOn;
	private Object oldValue;
	private Object newValue;
	/**
	 * Filled only by the second constructor; null for events built by the first.
	 */
	private spinEditor editor;

	/**
	 * An attribute value edited (type 1 most often).
	 * @param source XNode of the edited object
	 * @param objectName type of the node of the XNode holding the attribute
	 * @param attributName name of the attribute
	 * @param value new value
	 */
	public updateAttributEvent(Object source, int typeEvent, String objectName, String attributName, Any value) {
		super(source);
		this.typeEvent = typeEvent;
		this.objectName = objectName;
		this.attributName = attributName;
		this.value = value;
	}

	/**
	 * A value changed in a cell editor (type 3 most often).
	 * @param source XNode of the edited object
	 * @param applyOn cell the change applies to
	 * @param oldValue value before the change
	 * @param newValue value after the change
	 * @param editor editor in which the change was made
	 */
	public updateAttributEvent(Object source, int typeEvent, Object applyOn, Object oldValue, Object newValue, spinEditor editor) {
		super(source);
		this.typeEvent = typeEvent;
		this.applyOn = applyOn;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.editor = editor;
	}

	public int getTypeEvent() {
		return typeEvent;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getAttributName() {
		return attributName;
	}

	public Any getValue() {
		return value;
	}

	public Object getApplyOn() {
		return applyOn;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public spinEditor getEditor() {
		return editor;
	}
}
