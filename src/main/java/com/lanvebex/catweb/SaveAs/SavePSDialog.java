/*
 * Modal first step of the save flow that collects a name and a format. The constructor prefills
 * the name field from the given name. buildPanel lays out two label/field rows and a right-aligned
 * button row on one GridBagLayout. Pressing OK copies the field text and the chosen format into
 * ps_name and format and sets isOK before hiding. Cancel clears isOK and hides, leaving the
 * earlier values in place. Callers read isOK(), getPSName() and getFormat() once the dialog is
 * hidden.
 */
package com.lanvebex.catweb.SaveAs;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//--------------------------------
// Internal classes for Save Dialogs
//---------------------------------
class 
SavePSDialog 
extends Dialog 
implements ActionListener
{
    String Str_Title = "Saving a product structure : step 1/2";
    String Str_Name = "Name :";
    String Str_Format = "Format :";
    String Str_OK = "OK";
    String Str_Cancel = "Cancel";
    
    Label labName;
    TextField valName;
    Label labFormat;
    Choice comboFormat;
    
    Button OK;
    Button Cancel;
    
    /**
     * False until OK is pressed, so a dialog closed any other way reads as cancelled.
     */
    boolean isOK = false;
    String ps_name = null;
    /**
     * Returned if OK is never pressed. OK overwrites it with the choice's selection, and the
     * choice offers only CATPSLayout.
     */
    String format = "ox4";
    
    //
    //------------
    public SavePSDialog(Frame iParentFrame,String iPSName)
    {
        // The true flag makes the dialog modal to the parent frame.
        super(iParentFrame , true);
        setTitle(Str_Title);
        ps_name = iPSName;
        buildPanel();
    }
    public boolean isOK(){return isOK;}
    
    public String getPSName()
    {
        return ps_name;
    }
    
    public String getFormat()
    {
        return format;
    }
    
    //---------------------------   Events
    public void actionPerformed(ActionEvent iEvt)
    {
        // Sources are compared by identity against the two buttons built in buildPanel, and any
        // other source is ignored.
        if ( iEvt.getSource() == OK )
        {
            isOK = true;
            
            format = comboFormat.getSelectedItem();
            ps_name = valName.getText();
            hide();
        }
        else if ( iEvt.getSource() == Cancel )
        {
            isOK = false;
            hide();
        }
    }
    
    public void init()
    {
        validate();
    }
    
    
    /* Dialog management */
	public Insets getInsets()
	{
		// Fixed margins of 10 top, 5 left, 5 bottom and 10 right pixels around the content.
		return new Insets(10,5,5,10);
	}
	
	/**
	 * Grid layout: row 0 holds the name label and field, row 1 the format label and choice, and
	 * row 2 the button panel spanning both columns. Fields get weightx 100 and labels get 0, so
	 * any extra width goes only to the fields. An exception is printed and leaves a partly built
	 * panel.
	 */
	private void buildPanel()
	{
	    try
	    {
	        GridBagConstraints cons = new GridBagConstraints();
	        
	        labName = new Label(Str_Name);
	        valName = new TextField(ps_name);
	        
	        labFormat = new Label(Str_Format);
	        comboFormat = new Choice();
	        comboFormat.addItem("CATPSLayout");
	        
	        // Adds the content
	        GridBagLayout gbl = new GridBagLayout();
	        setLayout(gbl);
	        Insets ins = new Insets(2,3,2,3);
	        
	        // Adds the Name
	        buildConstraints(cons, 0, 0, 1, 1, 0, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.NONE;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(labName, cons);
	        add(labName);
	        
            buildConstraints(cons, 1, 0, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(valName, cons);
	        add(valName);
	        
	        // Adds the Format
            buildConstraints(cons, 0, 1, 1, 1, 0, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.NONE;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(labFormat, cons);
	        add(labFormat);
	        
            buildConstraints(cons, 1, 1, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(comboFormat, cons);
	        add(comboFormat);
	        
	        // Creates the buttons with the corresponding actionListerners
	        OK              = new Button(Str_OK);
	        OK.addActionListener(this);
	        Cancel          = new Button(Str_Cancel);
	        Cancel.addActionListener(this);

	        
	        FlowLayout FL = new FlowLayout(FlowLayout.RIGHT , 10 , 10);
	        Panel buttonPanel = new Panel();
	        buttonPanel.setLayout(FL);
	        
	        // Add the OK Cancel Buttons
	        buttonPanel.add(OK);
	        buttonPanel.add(Cancel);
	        
	        // Add the panel
            buildConstraints(cons, 0, 2, 2, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.EAST;
	        gbl.setConstraints(buttonPanel, cons);
	        add(buttonPanel);

	        validate();
	    }
	    catch (Exception iEx )
	    {
	        iEx.printStackTrace();
	    }
	}
	
   	/**
   	 * Sets grid position, span and weights and zeroes internal padding on the shared constraints
   	 * object. Insets, fill and anchor are left untouched, so each caller sets them again after
   	 * this call.
   	 */
   	private void buildConstraints(GridBagConstraints gbc, int x, int y, int w, int h, int wx, int wy)
	{
	    gbc.gridx 		= x;
	    gbc.gridy 		= y;
	    gbc.gridwidth 	= w;
	    gbc.gridheight 	= h;
	    gbc.weightx		= wx;
	    gbc.weighty		= wy;
	    gbc.ipadx		= 0;
	    gbc.ipady		= 0;
	}

    //--------------------------------
    // Miscellaneous
    //                      Changes the cursor to a Wait Cursor
	public void setWaitingCursor(boolean iWaiting)
	{
        // True shows the wait cursor over this dialog; false restores the default cursor.
        if (iWaiting)
        {
            setCursor(new Cursor(Frame.WAIT_CURSOR)); // wait cursor
        }
        else
        {
            setCursor(new Cursor(Frame.DEFAULT_CURSOR)); // defaults cursor
        }
	}
    
}
