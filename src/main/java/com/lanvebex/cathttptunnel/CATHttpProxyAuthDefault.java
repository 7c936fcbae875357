/*
 * Asks for a proxy user name and password in a window and writes them to standard output before
 * exiting. The constructor stacks four rows: the host, port and realm text, a prompt, a
 * label/field grid built by addLabelTextRows, and the OK/Cancel buttons. Both fields and both
 * buttons send their actions to actionPerformed. Enter in the name field moves focus to the
 * password field. Enter in the password field, or OK, prints the credentials and exits with status
 * 0, while Cancel exits with status 1.
 */
package com.lanvebex.cathttptunnel;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CATHttpProxyAuthDefault extends Frame implements ActionListener
{
    private static final String textFieldString    	= "User Name";
    private static final String passwordFieldString    	= "Password";
    private static final String okString    		= "OK";
    private static final String cancelString 		= "Cancel";

    private TextField		textField;
    private TextField		passwordField;
    private Button 	    	okButton;

    
    public  CATHttpProxyAuthDefault(String aHost, String aPort, String aRealm)
    {
  	super ("Enter Network Password");
	
	Label fHostLabel = new Label("Proxy authentication for " + aRealm + " required at " + aHost + ":" + aPort);
	Panel fHostPanel = new Panel();
	fHostPanel.add(fHostLabel);
			
	Label fMessageLabel = new Label("Please type your user name and password");
	Panel fMessagePanel = new Panel();
	fMessagePanel.add(fMessageLabel);
	
	textField = new TextField(10);
	textField.addActionListener(this);	
	  
	passwordField = new TextField(10);
	// Masks the characters only on screen; getText still returns the typed password.
	passwordField.setEchoChar('*');
	passwordField.addActionListener(this);
	
        // The field and label arrays are paired by index, so label i is placed beside field i.
        TextField[] fTextFields = {textField, passwordField};
        
	Label fTextLabel     = new Label("User Name: ");	
	Label fPasswordLabel = new Label("Password: ");

	Label[] fLabels = {fTextLabel, fPasswordLabel};
	
	Panel fTextFieldPanel = new Panel();
	GridBagLayout fTextFieldPanelLayout = new GridBagLayout();
		
        fTextFieldPanel.setLayout(fTextFieldPanelLayout);
	addLabelTextRows(fLabels, fTextFields, fTextFieldPanelLayout, fTextFieldPanel);
			
	okButton     = new Button(okString); 
	okButton.addActionListener	(this);

	Button cancelButton = new Button(cancelString); 
	cancelButton.addActionListener (this);

	Panel fButtonPanel = new Panel();
	fButtonPanel.add(okButton);
	fButtonPanel.add(cancelButton);
			
	setLayout(new GridLayout(4, 1));
   	add(fHostPanel);
   	add(fMessagePanel);
   	add(fTextFieldPanel);
    	add(fButtonPanel);
    }    
    
    /**
     * Places each label in the next-to-last cell (RELATIVE) with no stretch, and its field at the
     * end of the row (REMAINDER), filling horizontally with weightx 1.0 so extra width goes to the
     * fields. One constraints object is reused, so fill and weightx are reset before each label.
     * textFields must be at least as long as labels.
     */
    private void addLabelTextRows(Label[] labels,
				  TextField[] textFields,
                                  GridBagLayout gridbag,
                                  Container container) 
    {
   	GridBagConstraints fConstraints = new GridBagConstraints();
   	fConstraints.anchor = GridBagConstraints.EAST;
   	int numLabels = labels.length;

   	for (int i = 0; i < numLabels; i++) 
	{
            fConstraints.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
            fConstraints.fill      = GridBagConstraints.NONE;      //reset to default
            fConstraints.weightx   = 0.0;                       //reset to default
            gridbag.setConstraints(labels[i], fConstraints);
            container.add(labels[i]);

            fConstraints.gridwidth = GridBagConstraints.REMAINDER;     //end row
            fConstraints.fill      = GridBagConstraints.HORIZONTAL;
            fConstraints.weightx   = 1.0;
            gridbag.setConstraints(textFields[i], fConstraints);
            container.add(textFields[i]);
   	}
    }
	
    public void actionPerformed (ActionEvent evnt)
    {
	if (evnt.getSource () == textField)
	{
	    passwordField.requestFocus();
	}
	else if (evnt.getSource () == passwordField)
	{
	    // Prints the user name, a colon and the password with no line terminator, for example
	    // "bob:secret".
	    System.out.print(textField.getText() + ":" + passwordField.getText());
	    
	    System.exit(0);
	}
	else if (evnt.getSource () == okButton)
	{
	    System.out.print(textField.getText() + ":" + passwordField.getText());
	    
	    System.exit(0);
	}
	else
	{
	    // Cancel is the only other registered source; it prints nothing and exits with status 1.
	    System.exit(1);
	}		
    } 
}
