/*
 * Menu that, while disabled, drops mouse events whose ID matches the 0x1f6 mask and otherwise
 * handles them as usual.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJMenu;

import java.awt.event.MouseEvent;

final class CmdSubmenuRepClosure extends CATJMenu
{
	private final CmdSubmenuRep rep;
	
	CmdSubmenuRepClosure(CmdSubmenuRep rep){
		this.rep = rep;
	}
	
	protected void processMouseEvent(MouseEvent e){
		
		// Disabled menu: filter menu entry clicks
		if((!isEnabled()) && ((e.getID() & 0x1f6) != 0)){
			// ignore event
		}
		else
			super.processMouseEvent(e);
	}
}
