/*
 * Pops up an editable text field, prefilled with a value, over the Frame that contains a given
 * component, at a point given in that component's coordinates. Callers listen for the field's
 * action event, read getValue and call dispose to take it down; the object being renamed is only
 * carried along for them.
 */
package com.lanvebex.catweb.portalDesktop.awt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;

public class PopupTextFieldPanel	{
	
	private TextField textField;
	private Panel textPanel;
  private Object renamedObject = null;

	public PopupTextFieldPanel(Object object, String value,Component c,int x,int y) 
	{
		super();
	  
		renamedObject=object;
		
			
		//Recherche de la Frame (afin d'afficher le champ ici)
		Component parent=c;
		int locX=x;
		int locY=y;

		// Adds each component's offset in its parent, starting with c, up to the Frame: a point
		// (3,4) in c, with c at (10,20) in a panel at (5,5) in the frame, lands at (18,29).
		while (!(parent instanceof Frame) && (parent != null))
		{
			locX += parent.getLocation().x;
			locY += parent.getLocation().y;
			parent=parent.getParent();
		}

		//Creation du TF (valeur par defaut == 'value')
		textField = new TextField(value,value.length());
		textField.setName("POPUP_TEXTFIELD");
		textField.setEditable(true);

		//Panel qui contient le TF
		textPanel = new Panel();
		textPanel.setLayout(new GridLayout());
		textPanel.add(textField);

		//On ajoute sur la frame
		if (parent != null) 
		{
			((Frame)parent).add(textPanel,0);
			textPanel.setLocation(locX, locY);
			textPanel.setSize(textField.getPreferredSize());
			textField.setSize(textField.getPreferredSize());
			textPanel.validate();
			
			//On selectionne tout le texte :
			textField.requestFocus();
			textField.selectAll();
			textField.setCaretPosition(value.length());
		}
	}
	
	public void addActionListener(ActionListener actionListener)
	{
		textField.addActionListener(actionListener);	
	}
	
	public void removeActionListener(ActionListener actionListener)
	{
		textField.removeActionListener(actionListener);	
	}

	public void dispose()
	{
		textPanel.getParent().remove(textPanel);
	}
	
  public Object getRenamedObject() {
    return renamedObject;
    }

	public String getValue()
	{
		return textField.getText();
	}

}
