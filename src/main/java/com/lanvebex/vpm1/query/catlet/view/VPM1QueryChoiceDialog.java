/*
 * Shows a modal yes/no dialog with one message line and two buttons, centered on the owner frame
 * and kept on screen. Showing it blocks the caller until OK or Cancel hides it; the caller then
 * reads the public choice field, which is true after OK and false after Cancel.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VPM1QueryChoiceDialog extends Dialog
    implements ActionListener 
{

	// Variable de traces
    private Trace vpmTrace;
    private Color backGroundColor;
	
    private CATOvalButton ok_button;
    private CATOvalButton cancel_button;
    
    /**
     * Stays false until OK is pressed; actionPerformed writes it before hiding the dialog.
     */
    public boolean choice;

    // Constructeur
    public VPM1QueryChoiceDialog(Frame f, String title, String msg, 
    							 String okLabel, String cancelLabel) 
    {
        // The true flag makes the dialog modal.
        super(f, title, true);
    	vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        vpmTrace.println("VPM1QueryChoiceDialog::VPM1QueryChoiceDialog");

        ok_button = null;
        cancel_button = null;
        
        //Conteneur du texte
        BorderPanel text_view = null;
    	//Conteneur des boutons
        BorderPanel button_panel = null;
        
        // Without an owner frame the constructor stops here, leaving a dialog with no content and
        // null buttons.
        if (f == null) return;
    	
		// gestion des couleurs
		backGroundColor = PortalColors.getColor("Dialog.Background") ;
	    setBackground(backGroundColor);

		text_view = new BorderPanel(2);
		text_view.setBackground(backGroundColor);
		button_panel = new BorderPanel(2);
		button_panel.setBackground(backGroundColor);
		
	   
	    setLayout(new BorderLayout());
	    add(text_view,BorderLayout.CENTER);
	    add(button_panel,BorderLayout.SOUTH);
	    

	    text_view.add(new Label(msg));

	    FlowLayout buttonLayout = new FlowLayout();
	    // The buttons sit right-aligned, OK before Cancel.
	    buttonLayout.setAlignment(FlowLayout.RIGHT);

		ok_button = new CATOvalButton(okLabel, false);
		cancel_button = new CATOvalButton(cancelLabel, false);

		button_panel.setLayout(buttonLayout);
		
		button_panel.add(ok_button);
		button_panel.add(cancel_button);
		    
		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);
			    
		// pack must run before getSize below, since the centering math needs the dialog's real
		// size.
		pack();
	    setResizable(false);

	    Point parentLocation = f.getLocation();
	    Dimension size = f.getSize();
	    Dimension dialogSize = getSize();
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centers on the owner, then clamps to the screen. A 300-wide dialog on a 1024-wide screen
	    // can start no further right than 724, and never at a negative coordinate.
	    int x = parentLocation.x + (size.width / 2) - (dialogSize.width / 2);
	    int y = parentLocation.y + (size.height / 2) - (dialogSize.height / 2);
	    int maxX = screenSize.width - dialogSize.width;
	    int maxY = screenSize.height - dialogSize.height;
	      
	    if (x<0)         x=0;
	    if (x>maxX)     x=maxX;       
	    if (y<0)         y=0;
	    if (y>maxY)     y=maxY;
	    setLocation(new Point(x, y));

    }

    private void buildConstraints(GridBagConstraints gbc, int gridx, int gridy, 
    							  int gridwidth, int gridheight, 
                                  int weightx, int weighty, int insets) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(insets, insets, insets, insets);
    }

    
    public void actionPerformed(ActionEvent event) {
        vpmTrace.println("VPM1QueryChoiceDialog::actionPerformed");

        // Both buttons record the answer and hide the dialog, which lets the blocked caller
        // continue.
        if (event.getSource() == ok_button) {
			choice = true;
        	setVisible(false);
        } else
        if (event.getSource() == cancel_button) {
			choice = false;
        	setVisible(false);
        }
    }

}
