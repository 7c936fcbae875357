/*
 * Makes the AsJPEG and AsTIFF checks behave like radio buttons, enabled only when BrowserServices
 * reports it can connect, and lets callers read the chosen save format.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Checkbox;

class CheckAsJPEG extends Check {
    private static String[] FORMATS = { "AsJPEG", "AsTIFF" };

    boolean isEnabled() {
	return BrowserServices.get().canConnect(); }

    void setState( boolean  pState ) {
	if ( pState == true ) {
	    String theName = this.getName();
	    for ( int i = 0; i < FORMATS.length; i++ ) {
		String theCurrentName = FORMATS[i];
		if ( !theName.equals( theCurrentName ) )
		    this.getCheck( theCurrentName ).checkbox.setState( false ); } }
	// Reticks this box even after the user unticks it, so the selected format cannot be cleared by
	// clicking it again.
	super.setState( true ); }

    static String getFormat( ClipboardDialog pClipboardDialog ) {
	for ( int i = 0; i < FORMATS.length; i++ ) {
	    String theCurrentName = FORMATS[i];
	    Checkbox theCheckbox = pClipboardDialog.getCheck( theCurrentName ).checkbox;
	    if ( theCheckbox.getState() == true )
		return theCurrentName.substring( 2 ); }
	return null; }
}
