/*
 * Builds a fixed-size dialog that places the annotation tree view in the viewport of an
 * ExploreComponents panel, with command bars above and to the right. Listener registration is
 * forwarded to both bars of that panel. It hides and reopens itself with a watched component,
 * using wasShowing, and closing only hides it. cleanup disposes the dialog and drops its
 * references; unhooking listeners and releasing the components are left to the caller.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.awt.CATletDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog panel that shows the annotations' tree together with
 * the bars of annotation commands.
 */

public class ExplorePanel extends CATletDialog
  implements ComponentListener,WindowListener{
    
    
	private String title = "EXPLORE";
	private AnnotView treeView = null; 
	private ExploreComponents compo =  null; 
	private boolean wasShowing; /* to store the state of the frame*/
	private Panel headPanel = null; 
	 
	public ExplorePanel( Frame frame, Point location ) {	
		super(frame,"EXPLORE"); 
		setName(title);
	
			// If the localized lookup throws, the title stays "EXPLORE" and the error is only
			// logged.
			try {
				title = AnnotationLanguage.getWidgetsString("Title_Explore");
			} catch(Exception pError) {
				AnnotationCommand.trace.println("ERROR : cannot create Explore labels");
			}
			setTitle(title);
			

		headPanel = new Panel(); 
		headPanel.setLayout(new GridLayout(1,1)); 
		treeView = new AnnotView(); 
		treeView.getGUI().setVisible(true);
		// containing panel with two bars and one panel: a viewport
		compo = new ExploreComponents();	
		// The tree view's GUI fills the viewport, below the top bar and beside the right bar.
		compo.addComponentInViewport(treeView.getGUI()); 
		headPanel.add("Center", compo);
		add("Center", headPanel); 

		setResizable( false );
		// pack sizes the dialog from the preferred size of the ExploreComponents panel.
		pack();	
	}

    /** gets the panel showing the annotations' tree
    */
	public AnnotView getTreeView() { return treeView; }    
    /**
     * Callers can cast this back to ExploreComponents to release it before cleanup.
     */
    public Component getComponent() {
    	return compo; 
    }
    
    public HorizontalBar getTopBand() {
    	return compo.getTopBand(); 
    }

	/**
	 * Registers the listener with both the top bar and the right bar.
	 */
	public void addAnnotationListener(AnnotationListener a) {
		compo.addAnnotationListener(a); 
	}
	
	
	public void removeAnnotationListener(AnnotationListener a) {
		compo.removeAnnotationListener(a); 
	}
	/* disposes the dialog and releases the references */

	public final void cleanup() {
		// Listeners and compo must be released beforehand, as AnnotationPanel.cleanup does,
		// because compo is only dropped here.
		super.dispose();
		title=null;
		treeView=null;
		compo=null;
		headPanel=null;
	}


	/**
	 * wasShowing is set only for a visible dialog, so componentShown reopens it only in that case.
	 */
	public void componentHidden(ComponentEvent e) {
		if(isVisible()) {
			wasShowing = true; 
			setVisible(false); 
		}
	}
	public void componentMoved(ComponentEvent e) {	}

	public void componentShown(ComponentEvent e) {  
		if(wasShowing) {
			wasShowing=false; 
			setVisible(true); 
			show(); 
		}
	}
	public void componentResized(ComponentEvent e) {  }
	public void windowActivated(WindowEvent e) {	}
	public void windowClosed(WindowEvent e) {  }
	/**
	 * Closing only hides the dialog, keeping it ready to be shown again.
	 */
	public void windowClosing(WindowEvent e) { setVisible(false); }
	public void windowDeactivated(WindowEvent e) {  }
	public void windowDeiconified(WindowEvent e) {  }
	public void windowIconified(WindowEvent e) {  }
	public void windowOpened(WindowEvent e) {  }
    
}
