/*
 * Event sent to ProjectEditorListener when a dialog changes an entity's attributes.
 */
package com.lanvebex.catweb.project.driverIF;

import java.util.EventObject;
import java.util.Hashtable;

public class ProjectEditorEvent extends EventObject {
	/**
	 * The first five keys use the same localized, lowercased strings as HasAttributeIF; the last
	 * four are fixed English names.
	 */
	public static final String NAME = ProjectLanguage.getWidgetsString("Str_name").toLowerCase();
	public static final String STATUS = ProjectLanguage.getWidgetsString("Str_status").toLowerCase();
	public static final String START_DATE = ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
	public static final String END_DATE = ProjectLanguage.getWidgetsString("Str_finish").toLowerCase();
	public static final String RESOURCES = ProjectLanguage.getWidgetsString("Str_resources").toLowerCase();
	public static final String RESPONSIBLE = "responsible";
	public static final String DOCUMENT = "document";
	public static final String INDEX = "index";
	public static final String END_INDEX = "end_index";
  
	/**
	 * Maps each edited attribute name to its new value; the table is stored as passed, so the
	 * sender and the listeners share it.
	 */
	protected Hashtable hash_AttributeValue;

	protected ProjectEditableEntity editableAction;

	public ProjectEditorEvent(Object src, ProjectEditableEntity selectedAction, Hashtable hash_AttributeValue) {
		super(src);
		this.editableAction = selectedAction;
		this.hash_AttributeValue = hash_AttributeValue;
	}

	/**
	 * Returns the entity that was edited, which was passed to the constructor as selectedAction.
	 */
	public ProjectEditableEntity getChangedAction(){
		return editableAction;
	}

	public Hashtable getHash_AttributeValue(){
		return hash_AttributeValue;
	}	
}
