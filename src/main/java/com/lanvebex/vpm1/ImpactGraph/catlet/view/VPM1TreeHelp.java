/*
 * Builds a non-modal help dialog with a keyboard-help panel above a mouse-help panel, each holding
 * one monospaced, left-aligned label per help line. The constructor reads the numbered resource
 * strings through readHelpLines, lays everything out with one GridBagLayout and one constraints
 * object that buildConstraints resets for each cell, and packs the dialog without showing it.
 * getGUI must be called afterwards to display it. Closing from the window menu only hides the
 * dialog, so the same instance can be shown again.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphLanguage;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Help window
 *
 */
public class VPM1TreeHelp
implements WindowListener 
{
	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");
	private Vector mouseHelp = null;
	private Vector keyHelp = null;
	private Dialog mainDlg = null;

	private String l_helpDialog;
	private String l_KeyboardHelp;
	private String l_MouseHelp;
	private String nbLines_HelpLinesKey;
	private String nbLines_MouseHelp;
	private String help_mouse_prefix;
	private String help_key_prefix;
	
	public VPM1TreeHelp(Frame parent) {
		l_helpDialog = VPM1ImpactGraphLanguage.getWidgetsString("l_helpDialog");
		l_KeyboardHelp = VPM1ImpactGraphLanguage.getWidgetsString("l_KeyboardHelp");
		l_MouseHelp = VPM1ImpactGraphLanguage.getWidgetsString("l_MouseHelp");
		nbLines_HelpLinesKey = VPM1ImpactGraphLanguage.getWidgetsString("nbLines_HelpLinesKey");
		nbLines_MouseHelp = VPM1ImpactGraphLanguage.getWidgetsString("nbLines_MouseHelp");
		help_mouse_prefix = "VPM1TreeHelp.Mouse.";
		help_key_prefix = "VPM1TreeHelp.Keyboard.";

		vpmTrace.println("VPM1TreeHelp::VPM1TreeHelp");
        // The false argument makes the dialog non-modal, so the parent frame stays usable while
        // help is open.
        mainDlg = new Dialog( parent, l_helpDialog, false );
        mainDlg.setBackground(backGroundColor);
        GridBagLayout mainLayout = new GridBagLayout();
		GridBagConstraints mainConstraint = new GridBagConstraints();
		mainConstraint.fill = GridBagConstraints.BOTH;
		mainDlg.setLayout(mainLayout);
		
		// Keyboard help
		BorderPanel keyPanel = new BorderPanel(2);
		keyPanel.setDALBorder(l_KeyboardHelp);
		keyPanel.setBackground(backGroundColor);
		// Weights of 1 on both rows let the two panels share any extra space, with no insets
		// between them.
		buildConstraints( mainConstraint, 0, 0, 1, 1, 1, 1, 0 );
		mainDlg.add(keyPanel, mainConstraint);
		
		// Mouse help
		BorderPanel mousePanel = new BorderPanel(2);
		mousePanel.setDALBorder(l_MouseHelp);
		mousePanel.setBackground(backGroundColor);
		buildConstraints( mainConstraint, 0, 1, 1, 1, 1, 1, 0 );
		mainDlg.add(mousePanel, mainConstraint);
		
		// Read the help lines from the resource strings (numbered from 1)
		Vector helpMouseLines = readHelpLines(help_mouse_prefix) ;
		Vector helpKeyLines = readHelpLines(help_key_prefix) ;
		
		// The anchor and the earlier fill of BOTH stay in force for every label, because
		// buildConstraints never touches them.
		mainConstraint.anchor = GridBagConstraints.WEST;
		
		// The same layout instance serves the dialog and both panels; add copies the constraints
		// per component, so reusing mainConstraint across rows is fine.
		mousePanel.setLayout(mainLayout);
		int nbLinesMouse = helpMouseLines.size() ;
		Font helpFont = new Font( "Courier", Font.PLAIN, 12 );
		
		// Help line i+1 goes to row i, so the first resource line sits at the top of the panel.
		for (int i=0;i<nbLinesMouse;i++) {
			buildConstraints( mainConstraint, 0, 
								i,
							1, 1, 1, 1, 0 );
			String helpLineTmp = (String)helpMouseLines.elementAt(i);
			Label labelTmp = new Label(helpLineTmp,Label.LEFT);
			labelTmp.setFont(helpFont);
			mousePanel.add(labelTmp, mainConstraint);
		}
		
		keyPanel.setLayout(mainLayout);
		int nbLinesKey = helpKeyLines.size(); 
		for (int i=0;i<nbLinesKey;i++) {
			buildConstraints( mainConstraint, 0, 
								i,
							1, 1, 1, 1, 0 );
			String helpLineTmp = (String)helpKeyLines.elementAt(i);
			Label labelTmp = new Label(helpLineTmp,Label.LEFT);
			labelTmp.setFont(helpFont);
			keyPanel.add(labelTmp, mainConstraint);
		}
				
        // Without this listener the window-menu close would never reach windowClosing and the
        // dialog would not hide.
        mainDlg.addWindowListener( this );

		mainDlg.validate();
        // Sizes the dialog to its labels now, so getGUI only has to show it.
        mainDlg.pack();
	}

    /**
     * Get the help window GUI
     */
	public void getGUI()
	{
		vpmTrace.println("VPM1TreeHelp::VPM1TreeHelp");

		// Shows the prebuilt dialog at its packed size instead of returning it, and stops the user
		// from resizing it.
		mainDlg.setResizable(false);
		mainDlg.setVisible( true );
	}

	/**
	 * Looks up prefix+"1", prefix+"2", and so on, and stops at the first key that has no text or
	 * after key 20; a gap such as a missing 3 hides every later line.
	 */
	public Vector readHelpLines(String prefix) {
		vpmTrace.println("VPM1TreeHelp::readHelpLines");

		final int FAULT = 0 ;
		final int VALID = 1 ;
		final int MAX_HELP_LINES = 20;
		
		int i =0;
		int status = FAULT ;
		
		String helpTmp = null ;
		String idTmp = null ;
		
		Vector helpLines = new Vector();
		
		do {
			idTmp = prefix + String.valueOf(1+i);
			helpTmp = VPM1ImpactGraphLanguage.getWidgetsString(idTmp);
			// A lookup that returns the key itself is treated as a missing resource.
			if (helpTmp.equals(idTmp)) {
				status = FAULT ;
			}
			else {
				status = VALID ; 
			}
			// The 1 + i < 20 test skips key 20. With i=19, prefix+"20" is looked up but not added,
			// then i becomes 20 and the loop ends, so at most 19 lines are kept.
			if (status == VALID && 1 + i < MAX_HELP_LINES) {
				System.out.println("***************************");
				System.out.println(idTmp);
				System.out.println(helpTmp);
				helpLines.addElement(helpTmp);
			}
			i++;
		} while (status == VALID && i < MAX_HELP_LINES);
		
		return helpLines;
	}
	
    /**
     * Overwrites position, span, weights, padding and insets, and leaves fill and anchor as the
     * caller set them.
     */
    private void buildConstraints (GridBagConstraints gbc, int gx, int gy, 
			int gw, int gh, int wx, int wy, int inset) {
		gbc.gridx = gx;	gbc.gridy = gy;
		gbc.gridwidth = gw;	gbc.gridheight = gh;
		gbc.weightx = wx;	gbc.weighty = wy;
		gbc.ipadx = 0;	gbc.ipady = 0;
		gbc.insets = new Insets (inset, inset, inset, inset);
		return;
	}
	
    public void windowActivated (java.awt.event.WindowEvent e) {
	}
            /**
             * Invoked when a window has been closed.
             */
    public void windowClosed (java.awt.event.WindowEvent e) {
	}
            /**
             * Invoked when the user attempts to close the window
             * from the window's system menu.  If the program does not
             * explicitly hide or dispose the window while processing
             * this event, the window close operation will be cancelled.
             */
    public void windowClosing (java.awt.event.WindowEvent e) {
		vpmTrace.println("VPM1TreeHelp::windowsClosing");
		// Hides rather than disposes, so a later getGUI call shows the same dialog with its labels
		// intact.
		mainDlg.setVisible( false );
	}
            /**
             * Invoked when a Window is no longer the active Window. A window receives this event when another window gains the focus.
             */
    public void windowDeactivated (java.awt.event.WindowEvent e) {
	}
            /**
             * Invoked when a window is de-iconified.
             */
    public void windowDeiconified (java.awt.event.WindowEvent e) {
	}
            /**
             * Invoked when a window is iconified.
             */
    public void windowIconified (java.awt.event.WindowEvent e) {
	}
            /**
             * Invoked the first time a window is made visible.
             */
    public void windowOpened (java.awt.event.WindowEvent e) {
	}

}
