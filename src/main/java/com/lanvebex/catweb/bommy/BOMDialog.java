/*
 * Shows a dialog box holding one centred text label and an OK button, and hides itself when that
 * button is pressed. The constructor registers the dialog as its own button listener, so the OK
 * action command reaches actionPerformed.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BOMDialog extends DialogBox implements ActionListener
{
	Label Message;
        BOMDialog (Frame parent, String title,String Msg,boolean modal)
        {
		super(parent,title,modal);

   	  	addButtonActionListener(this);
	  	this.setLayout(new BorderLayout());
	  	Message = new Label(Msg);
	  	this.add("Center",Message);
	  	this.addCATButtonIF("OK","OK");

	}//Fin BOMDialog	
	/**
	 * Reserves a 30-pixel top margin and 10 pixels on the other sides around the dialog's content.
	 */
	public Insets insets() 
	{
		return new Insets(30, 10, 10, 10);
	}//Fin insets() 

	
public void actionPerformed(ActionEvent ae)
{
    if ( "OK".equals(ae.getActionCommand()))
    {
      this.setVisible(false);
    }
}//Fin ActionPerformed(ActionEvent)

 }//Fin BOMDialog
