/*
 * Shows the buttons of the full-screen view in a popup menu at the top-left of the full-screen
 * frame. A single shared instance holds one panel inside one popup. computeToolbar refills the
 * panel from the window's button list, Show opens the popup over that window's frame, and Hide
 * closes it. The window supplies both its frame and its buttons, so the toolbar keeps no reference
 * to it between calls.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class VPMFloatingToolbar
{

	//================================================================================
    // CLASS VARIABLES
	//================================================================================

	/**
	 *	Singleton Instance 
	 */
	private static VPMFloatingToolbar oToolbar = null;
	
    //================================================================================
    // INSTANCE VARIABLES 
    //================================================================================

	/**
	 *	Main Panel 
	 */
	private JPanel pnlToolbar;
	
	/**
	 *	Popup Menu with panel to show toolbar 
	 */
	private JPopupMenu popupToolbar;
	
	//================================================================================
	// TRACE
	private static Trace fsTrace = Trace.getInstance("VPMFullScreen");

	
	//================================================================================
	// CONSTRUCTOR - Constructor is not accessible, Singleton class
	//================================================================================
	private VPMFloatingToolbar() {
		
		pnlToolbar = new JPanel();
		popupToolbar = new JPopupMenu("Floating toolbar...");
		// The panel is the popup's only child, so whatever computeToolbar puts in the panel is
		// what the popup displays.
		popupToolbar.add(pnlToolbar);
		
	}
	
	//================================================================================
	// Show
	//================================================================================
	public void Show(VPMFullScreenWindow p_FsWindow) 
	{
		// An already visible popup is left where it is rather than shown again.
		if (popupToolbar.isVisible()) {
			// Nothing to do
			return;
		}
		fsTrace.println(" == Show VPMFloatingToolbar == ");

		// The frame is whatever the window currently holds, and the popup is anchored at its
		// content pane's origin.
		JFrame frame = p_FsWindow.GetFrame();
		
		popupToolbar.show(frame.getContentPane(),0,0);
		popupToolbar.setVisible(true);
		popupToolbar.setLightWeightPopupEnabled(false);
	}

	//================================================================================
	// Update Components
	//================================================================================
	public void computeToolbar(VPMFullScreenWindow FrameFullCmp)
	{
		JFrame frame = FrameFullCmp.GetFrame();
		Component[] cmpBut = FrameFullCmp.GetToolbarItems();
		
		// With no frame or no buttons, the panel keeps its previous contents.
		if( frame == null || cmpBut.length < 1) {
			return;
		}
		
		// Add Buttons
		pnlToolbar.removeAll();
		// Buttons are added in the window's order. A Swing component has one parent, so each
		// button is moved into this panel.
		for(int k=0;k < cmpBut.length;k++){
			pnlToolbar.add(cmpBut[k]);
		}
		// Invalidating marks the popup for relayout after its panel contents change.
		popupToolbar.invalidate();
	}

	//================================================================================
	// Hide
	//================================================================================
	public void Hide() {
		if (!popupToolbar.isVisible()) {
			// Nothing to do
			return;
		}
		popupToolbar.setVisible(false);
	}

	//================================================================================
	// GetInstance - Singleton Class - Return the existing instance
	//================================================================================
	public static VPMFloatingToolbar GetInstance() {
		// The first call builds the instance, and every later call returns that same one.
		if(oToolbar == null) {
			oToolbar = new VPMFloatingToolbar();
		}
		return oToolbar;
	}
	//================================================================================
	// clone - Return the singleton instance
	//================================================================================
	protected Object clone() throws CloneNotSupportedException {
		// Cloning hands back the shared instance, so no second toolbar is ever created.
		return VPMFloatingToolbar.GetInstance();
	}
	
}
