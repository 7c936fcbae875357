/*
 * Bus event sent to the fixed target "DOCUMENT_EDITOR" that describes a document operation: the
 * document node, its parent node, an optional lock status and an action code from the constants
 * below. The constructors differ in whether they take a parent node, a lock status, a parent
 * CATlet name or a warning code. Receivers can mark the event handled with setWasHeard and turn
 * warnings off with setDisplayWarning.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DocumentEditorEvent extends BusEvent {
	
	/**
	 * Action codes returned by getCurrentType; the constructors accept any int without checking it
	 * against these.
	 */
	public static final int ADD_DOCUMENT = 1;
	public static final int CUT_DOCUMENT = 2;
	public static final int CHANGE_LOCK_DOCUMENT = 3;
	public static final int DOCUMENT_CATLET = 4;

	private int typeAction;
	private XNode doc;
	private XNode father;
	private BOLockStatus lockStatus = null;
	/**
	 * Starts false and changes only through setWasHeard.
	 */
	private boolean wasHeard = false;
	private boolean paste_doc_warning = false;
	/**
	 * Starts true, so warnings are shown unless setDisplayWarning clears the flag.
	 */
	private boolean displayWarning = true;
	/**
	 * Set only by the constructor that takes a parent CATlet name; every other constructor keeps
	 * this initial value.
	 */
	private String strParentCatletName = "";
	
	public DocumentEditorEvent(
			Object source, 
			XNode doc, 
			XNode father, 
			int typeAction) {
		super(source, 
			"DOCUMENT_EDITOR", 
			null );
		this.typeAction=typeAction;
		this.doc =doc;
		this.father =father;
	}
	public DocumentEditorEvent(
			Object source, 
			XNode doc, 
			XNode father, 
			int typeAction, String strParentCatletName) {
		super(source, 
			"DOCUMENT_EDITOR", 
			null );
		this.typeAction=typeAction;
		this.doc =doc;
		this.father =father;
		
		this.strParentCatletName = strParentCatletName;
	}
	
	/**
	 * Return the catlet name call the document event 
	 */
	public String getParentCatletName() {		
		return strParentCatletName;
	}
	
	public DocumentEditorEvent(
			Object source, 
			XNode doc, 
			XNode father, 
			int typeAction,	int warningCode) {
		super(source, 
			"DOCUMENT_EDITOR", 
			null );
		this.typeAction=typeAction;
		this.doc =doc;
		this.father =father;
		
		// Only code 1 clears the paste warning; any other value, such as 0, sets paste_doc_warning
		// to true.
		if (warningCode == 1)
			paste_doc_warning = false;
		else
			paste_doc_warning = true;
	}

	/**
	 * This constructor leaves the parent node null.
	 */
	public DocumentEditorEvent(
			Object source, 
			XNode doc, 
			BOLockStatus lockStatus,
			int typeAction) {
		super(source, 
			"DOCUMENT_EDITOR", 
			null );
		this.typeAction=typeAction;
		this.doc =doc;
		this.lockStatus = lockStatus;
	}
	
	public DocumentEditorEvent(
			Object source, 
			XNode doc, 
			XNode father, 
			BOLockStatus lockStatus,
			int typeAction) {
		super(source, 
			"DOCUMENT_EDITOR", 
			null );
		this.typeAction=typeAction;
		this.doc =doc;
		this.father =father;
		this.lockStatus = lockStatus;
	}
	
	public XNode getDoc() {
		return doc;
	}

	public void setDoc(XNode doc) {
		this.doc = doc;
	}
	
	public XNode getFather() {
		return father;
	}
	
	public BOLockStatus getLockStatus() {
		return lockStatus;
	}

	public int getCurrentType() {
		return typeAction;
	}
	
	public boolean wasHeard() {
		return wasHeard;
	}
	
	public void setWasHeard(boolean wasHeard) {
		this.wasHeard = wasHeard;
	}
	
	public boolean paste_doc_warning() {
		return paste_doc_warning;
	}	
	
	public void setDisplayWarning(boolean display) {
		this.displayWarning = display;
	}
	
	public boolean displayWarning() {
		return this.displayWarning;
	}
	
 }
