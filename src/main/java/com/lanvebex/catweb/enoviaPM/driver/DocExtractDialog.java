/*
 * Shows a modal dialog that asks for a node and a directory. OK trims both fields and checks them:
 * an empty field turns red and the dialog stays open, and only when both are filled does it set
 * canceled to false and close. Cancel and the window close box close the dialog without changing
 * canceled. A caller can prefill the fields with setNode and setDirectory, show the dialog, and
 * then read canceled, getNode and getDirectory once it is dismissed.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DocExtractDialog extends Dialog implements ActionListener
{
	/**
	 * Starts true and only okAction clears it, so Cancel, the close box and a failed OK all leave
	 * it true.
	 */
	public boolean canceled=true;
	
	private TextField tfNode;
	/**
	 * This and directory are written only by okAction, so they stay null until OK has been pressed
	 * at least once.
	 */
	private String node  ;
	private TextField tfDirectory; 
	private String directory ;
	private Button bOK;
	private Button bCancel;
	
	public DocExtractDialog( Frame owner )
		{

		// The true argument makes the dialog modal, so showing it blocks the caller until dispose
		// is called.
		super( owner, "Document Extract Dialog", true );

		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
			// Closes the dialog without touching canceled, so a caller treats this the same as
			// Cancel.
			dispose();
			}
		} );

		GridBagLayout gbl=null;
		GridBagConstraints gbc=null;

		gbl=new GridBagLayout();
		setLayout( gbl );
				
		Label l1=new Label( "Node" );
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(10,10,5,5);
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.NONE;
		gbl.setConstraints(l1,gbc);
		add(l1);
			
		tfNode = new TextField( 25 );
		tfNode.setBackground(Color.green);
		gbc=new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(10,5,5,10);
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tfNode,gbc);
		add(tfNode);

		Label l2=new Label( "Directory" );
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(5,10,10,5);
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.NONE;
		gbl.setConstraints(l2,gbc);
		add(l2);
			
		tfDirectory = new TextField( 25 );
		tfDirectory.setBackground(Color.green);
		gbc=new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(5,5,10,10);
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tfDirectory,gbc);
		add(tfDirectory);
			
			
			
		// The two buttons sit in a nested panel, which is placed in row 2 across both columns of
		// the outer grid.
		Container ctest= new Panel();
		GridBagLayout gbltest=new GridBagLayout();
		ctest.setLayout(gbltest);
			
		bOK=new Button("OK");
		bOK.addActionListener(this);
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(10,20,10,10);/* l: 20 => justify */
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.fill=GridBagConstraints.NONE;
		gbltest.setConstraints(bOK,gbc);/* add left */
		ctest.add(bOK);
		bCancel=new Button("Cancel");
		bCancel.addActionListener(this);
		gbc=new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets     =new Insets(10,10,10,20);/* r: 20 => justify */
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.fill=GridBagConstraints.NONE;
		gbltest.setConstraints(bCancel,gbc);/* add right */
		ctest.add(bCancel);
			
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.gridwidth=2;
		gbc.gridheight=1;
		gbc.insets     =new Insets(10,20,10,10);
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(ctest,gbc);
		add(ctest);

		// Sizes the dialog to its preferred layout, which is driven by the 25-column text fields
		// and the insets.
		pack();

		}

	/**
	 * query information process
	 */
  public void okAction()
	{

	// This local flag is separate from the bOK button field. Both fields are checked before
	// returning, so each one gets its colour even when the first is empty.
	boolean bOK=true;

	// Trimming means whitespace-only input counts as empty: "  " becomes "" with length 0, so the
	// field turns red.
	node= tfNode.getText().trim();
	if( node.length()==0 ) 
		{
		tfNode.setBackground(Color.red);
		bOK=false;
		}
	else tfNode.setBackground(Color.green);

	directory= tfDirectory.getText().trim();
	if( directory.length()==0 ) 
		{
		tfDirectory.setBackground(Color.red);
		bOK=false;
		}
	else tfDirectory.setBackground(Color.green);

	// On failure the dialog stays open, but node and directory already hold the trimmed text, even
	// if it is empty.
	if( bOK==false ) return;
	
    canceled=false;
	dispose();

	}
		

	public void actionPerformed( ActionEvent ev)
		{
	
			Object obj=ev.getSource();
			// Matches the event source by identity against the two button fields; events from
			// anything else are ignored.
			if(obj==bOK)
				{
				okAction();
				return ;
				}
			if(obj==bCancel)
				{
				dispose();
				return ;
				}
			
		}

public String getDirectory() {
	return directory;
}

public String getNode() {
	return node;
}

/**
 * Only the text field changes here; getDirectory still returns the old value until OK is pressed.
 */
public void setDirectory(String string) {
	tfDirectory.setText(string);
}

public void setNode(String string) {
	tfNode.setText(string);
}

}
