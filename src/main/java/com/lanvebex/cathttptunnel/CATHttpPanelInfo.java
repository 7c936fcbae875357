/*
 * Shows an error window with a message and a single OK button, then ends the whole JVM when an
 * action arrives: status 0 for OK and 1 for anything else.
 */
package com.lanvebex.cathttptunnel;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CATHttpPanelInfo extends Frame implements ActionListener
{
    private static final String okString    = "OK";

    private Button okButton;

    public  CATHttpPanelInfo(String infoString)
    {
  	super ("** ERROR **");
	
	Label fInfoLabel = new Label(infoString);
	Panel fInfoPanel = new Panel();
	fInfoPanel.add(fInfoLabel);
		
	okButton = new Button(okString); 
	okButton.addActionListener (this);

	Panel buttonPanel = new Panel();
	buttonPanel.add(okButton);
	
	setLayout(new GridLayout(2, 1));
   	add(fInfoPanel);
   	add(buttonPanel);
    }      
	
	
    public void actionPerformed (ActionEvent evnt)
    {
	// Only okButton registers this listener, so exit status 0 is the normal outcome and 1 covers
	// any other source.
	if (evnt.getSource () == okButton)
	{
	    System.exit(0);
	}
	else
	{
	    System.exit(1);
	}		
    } 
    
}
