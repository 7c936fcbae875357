/*
 * Mouse press listener for the owner dialog: a left-button press sets the owner's button1IsPressed
 * flag and calls its maybeShowPopup, while any other button clears the flag.
 */
package com.lanvebex.index;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IndexDlgClosure5 extends MouseAdapter{
	private final IndexDlg owner;

	IndexDlgClosure5( IndexDlg owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e){
        if (e.getButton() == MouseEvent.BUTTON1) {
            this.owner.button1IsPressed = true;
            this.owner.maybeShowPopup(e);
            }
        else {
            this.owner.button1IsPressed = false;
            }
        }
}//IndexDlgClosure5
