/*
 * Forwards drags to the owner's maybeShowPopup only while button1IsPressed, which IndexDlgClosure5
 * sets on a left-button press.
 */
package com.lanvebex.index;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class IndexDlgClosure6 extends MouseMotionAdapter{
	private final IndexDlg owner;

	IndexDlgClosure6( IndexDlg owner) {
		this.owner = owner;
	}

	public void mouseDragged(MouseEvent e){
        if( this.owner.button1IsPressed)
            this.owner.maybeShowPopup(e);
        }
}//IndexDlgClosure6
