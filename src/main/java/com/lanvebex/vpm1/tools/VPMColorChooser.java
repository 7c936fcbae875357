/*
 * A modal dialog wraps a JColorChooser that starts on a default color, white when none is given,
 * with Reset, OK and Cancel buttons. Reset puts the chooser back to that default and keeps the
 * dialog open, while OK or Cancel records the choice and hides and disposes the dialog. Because
 * the dialog is modal, the caller's setVisible(true) returns only once it closes; the caller then
 * reads GetAction and GetColor.
 */
package com.lanvebex.vpm1.tools;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class VPMColorChooser extends JDialog implements ActionListener
{	
	/**
	 * Action Selected
	 */
	public static final int	OPTION_APPROVE = 0;
	public static final int	OPTION_CANCEL  = 1;
	
	
    /**
	 * Buttons
	 */
	private CATOvalButton btnOk		= new CATOvalButton(VPM1DriverLanguage.getWidgetsString("b_Ok"), false);	
	private CATOvalButton btnReset	= new CATOvalButton(VPM1DriverLanguage.getWidgetsString("b_Reset"), false);	
	private CATOvalButton btnCancel	= new CATOvalButton(VPM1DriverLanguage.getWidgetsString("b_Cancel"), false);	
	
	/**
	 * ColorChooser Engine
	 */
	private JColorChooser oColorChooser = null;
	
	/**
	 * Default Color
	 */
	private Color clrDefault = null;
	
	/**
	 * Title
	 */
	private static final String strTitle = VPM1DriverLanguage.getWidgetsString("l_SelectColor");
	
	/**
	 * Action selected
	 */
    private int nActionSelected = VPMColorChooser.OPTION_CANCEL;
    
    /**
     * Constructor
     * @param frameParent
     */
	public VPMColorChooser(Frame frameParent)
	{
		// White becomes both the starting color and the color that Reset and a cancelled dialog
		// give back.
		this(frameParent, Color.WHITE);
	}
	
	public VPMColorChooser(Frame frameParent, Color clrDef)
	{
		// Modal, so showing the dialog blocks the caller until OK, Cancel or a window close hides
		// it.
		super(frameParent, strTitle, true);
		
		setLayout(new BorderLayout());
		
		// Kept apart from the chooser's live color so Reset and GetColor can still reach the
		// starting value after the user has changed it.
		clrDefault = clrDef;
		
		// Add Color Chooser
		oColorChooser = new JColorChooser(clrDefault);
		this.add(oColorChooser, BorderLayout.NORTH);
		
		// Buttons
		JPanel panelButtons = new JPanel();
				
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.add(btnReset);
		panelButtons.add(btnOk);
        panelButtons.add(btnCancel);

        btnReset.addActionListener(this);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        this.add(panelButtons, BorderLayout.SOUTH);

        pack();
        
        setResizable(false);
        
        // Uses only the parent's size, not its screen position: an 800x600 parent and a 400x300
        // dialog put the dialog at (200, 150) wherever the parent is.
        setLocation((frameParent.getWidth() - this.getWidth()) / 2, (frameParent.getHeight() - this.getHeight()) / 2);
	}
		
	public void actionPerformed(ActionEvent aevt)
	{
		// Reset is the only button that leaves the dialog open; any other source sets the action
		// if it is OK or Cancel and then closes.
		if (!(aevt.getSource().equals(btnReset)))
		{
			if (aevt.getSource().equals(btnOk))
				nActionSelected = VPMColorChooser.OPTION_APPROVE;
			else
				if (aevt.getSource().equals(btnCancel))
					nActionSelected = VPMColorChooser.OPTION_CANCEL;
			
			setVisible(false);
			dispose();
		}
		else
			oColorChooser.setColor(clrDefault);
	}

	public int GetAction()
	{
		return nActionSelected;
	}
	
	public Color GetColor()
	{
	    // Any outcome other than OK, including a window close, gives the starting color rather
	    // than whatever the chooser shows.
	    if (GetAction() != VPMColorChooser.OPTION_APPROVE)
	    	return clrDefault;
	    else
	    	return oColorChooser.getColor();
	}
	
}
