package com.lanvebex.PPRNBGraphApplet.mouse;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;
import com.lanvebex.PPRNBGraphApplet.popup.GraphMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches the command of the selected graph menu item in the viewer.
 */
public class GraphViewerMenuEvent implements ActionListener {

	protected CATXmlGraphViewer psnViewer;

	/**
	 * constructor
	 * 
	 * @param mPsnViewer the graph viewer
	 */
	public GraphViewerMenuEvent(CATXmlGraphViewer mPsnViewer) {

		super();
		psnViewer = mPsnViewer;

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// Get the menu item id
		GraphMenuItem mGraphMenuItem = (GraphMenuItem) e.getSource();

		// Launch the menu item command
		psnViewer.launchMenuCommand(mGraphMenuItem.getID());

	}
}
