/*
 * Shows a one-button message dialog. The constructor builds a localized OK button, hands it to a
 * CATJOptionPane with the given message type, and shows the dialog itself, so creating the object
 * is what displays it. Pressing OK detaches the listener and disposes the dialog.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MessageBox implements ActionListener
{


// Attributs

private CATJOvalButton optionButtons[] = null;
private JDialog dialog = null;

/**
 * Constructeur de la classe
 *
 */
public MessageBox(int messageType,
		          String  title,
		          String  message,
		          Component parent)
{
		optionButtons = new CATJOvalButton[1];
		optionButtons[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));

        for(int nbBut = 0; nbBut < optionButtons.length; ++nbBut)
			   optionButtons[nbBut].addActionListener(this);

		CATJOptionPane contentPane = new CATJOptionPane(message, messageType,
				JOptionPane.DEFAULT_OPTION, null, optionButtons);
		dialog = contentPane.createDialog(parent, title);
		dialog.show();
  	}

public void actionPerformed(ActionEvent e) 
{
	if(e.getSource() == optionButtons[0])
    	{
		// The listeners come off before dispose, so the button no longer refers back to this
		// object once the dialog is gone.
		for(int nbBut = 0; nbBut < optionButtons.length; ++nbBut)
			optionButtons[nbBut].removeActionListener(this);

		dialog.dispose();
		dialog = null; 
		return;
    	}
	
}


}
