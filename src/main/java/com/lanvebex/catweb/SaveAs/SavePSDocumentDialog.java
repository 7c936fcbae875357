/*
 * Modal second step of the save flow that asks whether associated documents are wanted and in
 * which formats. The constructor builds the layout, then init() fills the multi-select list from
 * the given formats array, so that array must not be null. The getters read the widgets directly,
 * so they still give the user's choices after OK hides the dialog. Select All selects every list
 * row by index. OK only hides the dialog, and there is no cancel button.
 */
package com.lanvebex.catweb.SaveAs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class 
SavePSDocumentDialog 
extends Dialog 
implements ActionListener
{
    String Str_Title = "Saving a product structure : step 2/2";
    String Str_NoDocuments = "No Document Associated";
    String Str_Documents = "Documents Associated";
    String Str_SelectAll = "Select All";
    String Str_3D = "3D Model as :";
    String Str_2D = "2D Model as :";
    String Str_Chosen = "Chosen";
    String Str_Native = "Native";
    String Str_Discarded = "Discarded";
    String Str_OK = "OK";
    
    /**
     * Groups the two radio buttons so that one is selected at a time.
     */
    CheckboxGroup DocumentCBG = new CheckboxGroup();
    
    Checkbox noDocument; // Radio Button "No Document"
    Checkbox Documents; // Radio Button "Doc Associated"
    
    List AllFormat;
    Button SelectAll;
    
    Label lab3DFormat;
    Choice combo3DFormat;
    Label lab2DFormat;
    Choice combo2DFormat;
    
    Button OK;
    
    /**
     * Set by the constructor before init() reads it. Its length also bounds the Select All loop.
     */
    String[] formats = null;
    boolean documentWanted = false;
    
    //
    //------------
    public SavePSDocumentDialog(Frame iParentFrame,String[] iFormats)
    {
        super(iParentFrame , true);
        setTitle(Str_Title);
        formats = iFormats;
        buildPanel();
        init();
    }
    
    public boolean isDocumentDesired()
    {
        // Any selected radio other than No Document counts as wanted.
        if ( DocumentCBG.getSelectedCheckbox() == noDocument )
            return false;
        return true;
        
    }
    
    public String get3DFormat()
    {
        return combo3DFormat.getSelectedItem();
    }
    
    public String get2DFormat()
    {
        return combo2DFormat.getSelectedItem();
    }
     
    /**
     * Returns the texts of all selected rows, or an empty array when none is selected.
     */
    public String[] getDesiredDocument()
    {
        return AllFormat.getSelectedItems();
    }

    //---------------------------   Events
    public void actionPerformed(ActionEvent iEvt)
    {
        // OK only hides the dialog, and the caller reads the widget state afterwards.
        if ( iEvt.getSource() == OK )
        {
            hide();
        }
        else if ( iEvt.getSource() == SelectAll )
        {
            System.out.println("xompoing from selectall");
            // Indices line up with list rows because init() added the formats in array order. For
            // example, three formats select rows 0, 1 and 2.
            for ( int i=0 ; i<formats.length ; i++)
            {
                    AllFormat.select(i);
            }
        }
    }

    
    /**
     * Appends every format to the list. A second call would add each format again.
     */
    public void init()
    {
        // Fills The all format list
        for ( int i=0 ; i<formats.length ; i++)
        {
                AllFormat.addItem(formats[i]);
        }
        
        // Validate
        
        validate();
    }
    
    /* Dialog management */
	public Insets getInsets()
	{
		return new Insets(10,5,5,10);
	}
	
	private void buildPanel()
	{
	    try
	    {
	        GridBagConstraints cons = new GridBagConstraints();
	        
	        // Passing true makes No Document the initial choice, so isDocumentDesired() returns
	        // false until the user switches.
	        noDocument = new Checkbox(Str_NoDocuments,true,DocumentCBG);
	        Documents = new Checkbox(Str_Documents,false,DocumentCBG);
	        
	                // List all format
                
            AllFormat =  new List();
            // Multiple mode lets several formats be picked and lets each select() call in Select
            // All add to the earlier selections.
            AllFormat.setMultipleMode(true);
            SelectAll =  new Button(Str_SelectAll);
            SelectAll.addActionListener(this);
            
            // 3D format
            lab3DFormat = new Label(Str_3D);
	        combo3DFormat = new Choice();
	        // Native is added first, so each choice starts on Native and its getter returns that
	        // if the user changes nothing.
	        combo3DFormat.addItem(Str_Native);
	        combo3DFormat.addItem("hcg");
	        combo3DFormat.addItem("cgr");
	        
	        // 2D format
            lab2DFormat = new Label(Str_2D);
	        combo2DFormat = new Choice();
	        combo2DFormat.addItem(Str_Native);
	        combo2DFormat.addItem("cgm");
	         
	        
	        
	        
	        // Adds the content
	        GridBagLayout gbl = new GridBagLayout();
	        setLayout(gbl);
	        Insets ins = new Insets(2,3,2,3);
	        
	        // Adds the document choice
	        buildConstraints(cons, 0, 0, 1, 1, 100, 0 );
	        cons.insets = new Insets( 10, 5, 10, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(noDocument, cons);
	        add(noDocument);
	        
            buildConstraints(cons, 0, 1, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
	        gbl.setConstraints(Documents, cons);
	        add(Documents);
	        
            // Nested panel with its own GridBagLayout. Row 0 holds the list spanning two columns
            // with weighty 100 so it takes extra height. Row 1 holds Select All on the right, and
            // rows 2 and 3 hold the 3D and 2D label/choice pairs.
            Panel documentPanel = new Panel();
            GridBagLayout documentGBL = new GridBagLayout();
            documentPanel.setLayout(documentGBL);
            
            buildConstraints(cons, 0, 0, 2, 1, 100, 100 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.BOTH;
	        cons.anchor = GridBagConstraints.WEST;
            // The one cons object serves both layouts. GridBagLayout.setConstraints stores a copy,
            // so later edits to cons do not change this component.
            documentGBL.setConstraints(AllFormat, cons);
	        documentPanel.add(AllFormat);
	        
            buildConstraints(cons, 0, 1, 2, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.NONE;
	        cons.anchor = GridBagConstraints.EAST;
            documentGBL.setConstraints(SelectAll, cons);
	        documentPanel.add(SelectAll);
	        
	        buildConstraints(cons, 0, 2, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.NONE;
	        cons.anchor = GridBagConstraints.WEST;
            documentGBL.setConstraints(lab3DFormat, cons);
	        documentPanel.add(lab3DFormat);
	        
	       buildConstraints(cons, 1, 2, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
            documentGBL.setConstraints(combo3DFormat, cons);
	        documentPanel.add(combo3DFormat);
	        
	        buildConstraints(cons, 0, 3, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.NONE;
	        cons.anchor = GridBagConstraints.WEST;
            documentGBL.setConstraints(lab2DFormat, cons);
	        documentPanel.add(lab2DFormat);
	                
	       buildConstraints(cons, 1, 3, 1, 1, 100, 0 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.HORIZONTAL;
	        cons.anchor = GridBagConstraints.WEST;
            documentGBL.setConstraints(combo2DFormat, cons);
	        documentPanel.add(combo2DFormat);
 
	        
	          
	        // Adds document panel
	        buildConstraints(cons, 0, 2, 1, 1, 100, 100 );
	        cons.insets = new Insets( 5, 5, 5, 5 ); 
	        cons.fill = GridBagConstraints.BOTH;
	        cons.anchor = GridBagConstraints.WEST;
	        // The document panel sits in outer row 2 below the two radios, with weighty 100 so it
	        // grows vertically, and the OK row follows in row 3.
	        gbl.setConstraints(documentPanel, cons);
	        add(documentPanel);
	        
	        
	        
	         // Creates the button with the corresponding actionListener
	        OK          = new Button(Str_OK);
	        OK.addActionListener(this);
	        
	        FlowLayout FL = new FlowLayout(FlowLayout.RIGHT , 10 , 10);
	        Panel buttonPanel = new Panel();
	        buttonPanel.setLayout(FL);
	        
	        // Add the OK Button
	        buttonPanel.add(OK);
	        
	        
	        // Add the panel
            buildConstraints(cons, 0, 3, 1, 1, 100, 0 );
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
   	 * Same reset as in the first-step dialog: grid position, span and weights are set and padding
   	 * is zeroed, while insets, fill and anchor are left to the caller.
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
        // True shows the wait cursor; false restores the default cursor.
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
