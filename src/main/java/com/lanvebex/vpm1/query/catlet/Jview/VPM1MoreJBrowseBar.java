/*
 * Shows a single bookmark button in a FlowLayout sub-panel, which is placed in a GridBag cell and
 * anchored to the right, on a background taken from the portal color scheme. A click on the button
 * is fired again as a new ActionEvent whose source is this bar and whose command is BOOKMARK. That
 * event goes to the listeners chained through AWTEventMulticaster with addActionListener.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class VPM1MoreJBrowseBar extends JPanel
implements ActionListener
{

	private Trace vpmTrace = Trace.getInstance("VPM1MoreCATlet");

	// Color
	private Color backGroundColor = PortalColors.getColor( "Dialog.Background" );

	// Listener
	private ActionListener actionListeners = null;

	// Labels
	private String b_bookmark = VPM1QueryLanguage.getWidgetsString("b_bookmark");

	
	// UI
	private CATOvalButton bookmark = null;
	
	// Action Name
	public String BOOKMARK = "bookmark";

	public VPM1MoreJBrowseBar()
	{
		vpmTrace.println("VPM1MoreJBrowseBar::VPM1MoreJBrowseBar");

		// Set Background
		this.setBackground(PortalColors.getColor( "Dialog.Background"));

		// Layout		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);

		// Buttons
		bookmark = new CATOvalButton(b_bookmark,false);
		
		// The button sits in its own FlowLayout panel, and that sub-panel is the only component
		// the GridBag places.
		JPanel p = new JPanel(new FlowLayout( ));
		p.add(bookmark);
		
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = GridBagConstraints.RELATIVE; 
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1; 
		gbc.gridheight = 1;
		// With weightx 1, the cell spans the spare width, and the EAST anchor with NONE fill
		// pushes the button to the right edge.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(p, gbc);
		add(p);
		
		// The bar listens to its own button so it can fire the click again as BOOKMARK.
		bookmark.addActionListener(this);

	}
	
	public void actionPerformed(ActionEvent e){
		vpmTrace.println("VPM1MoreJBrowseBar::actionPerformed");

		// Only the bookmark button is handled; events from any other source do nothing.
		if (e.getSource() == bookmark) {

			ActionEvent event1 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,BOOKMARK);
			processActionEvent(event1);						
		}



	}

	// Methods to manage listeners
	synchronized public void addActionListener(ActionListener l){
		vpmTrace.println("VPM1MoreJBrowseBar::addActionListener");


		actionListeners = AWTEventMulticaster.add(actionListeners,l);

	}
	synchronized public void removeActionListener(ActionListener l){	vpmTrace.println("VPM1MoreJBrowseBar::removeActionListener");
	actionListeners = AWTEventMulticaster.remove(actionListeners,l);
	}

	/**
	 * The event is sent only when at least one listener is registered; otherwise it is silently
	 * dropped.
	 */
	private void processActionEvent( ActionEvent e ){
		vpmTrace.println("VPM1MoreJBrowseBar::processActionEvent");

		if( actionListeners != null )
			actionListeners.actionPerformed( e );
	}
}
