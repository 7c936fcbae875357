/*
 * A blank panel used as a view: its GUI is the panel itself, and a property change only prints a
 * console message.
 */
package com.lanvebex.enovia.docdir.command.view;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

public class ConvertToTemplateView  extends JPanel implements com.lanvebex.catweb.base.catlet.view.ViewInterface{

	public void propertyChange(PropertyChangeEvent pce){
		System.out.println(" TemplateView event happened...");
	}

	public java.awt.Component getGUI(){
		return this;
	}
	
}
