/*
 * Mouse listener that makes the owner's text component behave like a link while the owner holds a
 * node: the hand cursor shows on hover, the previous cursor comes back on exit, and a click fires
 * the owner's attribute event.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AttributComponentClosure extends MouseAdapter {
private final AttributComponent	owner;
private Cursor			oldCursor;
private Cursor               handCursor;

    AttributComponentClosure(AttributComponent cf) {
        owner                        = cf;
        oldCursor                = null;
        handCursor            = new Cursor(java.awt.Cursor.HAND_CURSOR);
    }

    public void mouseEntered(MouseEvent e){
    if (owner.myXnode != null)
        {
        // The cursor in use is saved here so that mouseExited can put it back.
        oldCursor = owner.myTextRep.getCursor();
        owner.myTextRep.setCursor(handCursor);
        }
    }
    
    public void mouseExited(MouseEvent e){
    if (owner.myXnode != null)
        owner.myTextRep.setCursor(oldCursor);
    }
    
    public void mouseClicked(MouseEvent e){
        if (owner.myXnode != null)
            {
            owner.myEvent.setType(50);
            owner.fireAttributEvent(owner.myEvent);
            }
    }
}
