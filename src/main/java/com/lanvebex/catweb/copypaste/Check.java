/*
 * Base class for the dialog's named checks. Each check is wired to one AWT Checkbox and listens to
 * its item events, and it finds sibling checks by name through the ClipboardDialog. On each state
 * change it calls setState with the box's new state, and subclasses override setState to update
 * related boxes.
 */
package com.lanvebex.catweb.copypaste;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

abstract class Check implements ItemListener {
    Checkbox checkbox;
    ClipboardDialog clipboardDialog;
    private String name;

    Check getCheck( String pName ) {
	return this.clipboardDialog.getCheck( pName ); }

    void setCheckbox( Checkbox pCheckbox ) {
	this.checkbox = pCheckbox;
	// The check registers itself as listener here, so dispose must later remove it from this same
	// checkbox.
	this.checkbox.addItemListener( this ); }

    boolean getDefaultState() {
	return false; }

    boolean isEnabled() {
	return true; }

    public void itemStateChanged( ItemEvent event ) {
	if ( event.getID() == ItemEvent.ITEM_STATE_CHANGED )
	    this.setState( this.checkbox.getState() ); }

    void setState( boolean  pState ) {
	this.checkbox.setState( pState ); }

    void setClipboardDialog( ClipboardDialog pClipboardDialog ) {
	this.clipboardDialog = pClipboardDialog; }

    void setName( String pName ) {
	this.name = pName; }

    String getName() {
	return this.name; }

    /**
     * Removes the listener before dropping the references, so a disposed check gets no further
     * events.
     */
    void dispose() {
	if ( this.checkbox != null ) {
	    this.checkbox.removeItemListener( this );
	    this.checkbox = null; }
	this.clipboardDialog = null; }
}
