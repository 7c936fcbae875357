/*
 * Menu bar that won't shrink below its preferred size and places each added menu after the menus
 * already there.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

final class ToolbarContainerClosure2 extends JMenuBar
{
	private final ToolbarContainer container;
	
	ToolbarContainerClosure2(ToolbarContainer container){
		this.container = container;
	}
	
	public Dimension getMinimumSize(){
		return getPreferredSize();
	}
	
	public JMenu add(JMenu m){
		// The insert index counts only JMenu children, not all components; e.g. with children
		// [menu, menu, button], a new menu goes to index 2, ahead of the button.
		super.add(m, getMenuCount());
		return m;
	}
	public Component add(Component c){
		// Menus are routed through add(JMenu) so they get the same positioning.
		if(c instanceof JMenu)
			return add((JMenu)c);
		else
			return super.add(c);
	}
	public int getMenuCount(){
		int count = 0;
		for(int i=0; i<getComponentCount(); i++)
			if(getComponent(i) instanceof JMenu)
				count++;
		return count;
	}
}
