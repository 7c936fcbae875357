/*
 * Builds a fixed-size dialog that holds the horizontal bar of annotation commands. When the bar or
 * the explore dialog sends an "Explore" action, it switches between showing itself and showing
 * that explore dialog. createExplore must run before any Explore action or cleanup, because both
 * use the explore field. The component callbacks hide the dialog when a watched component is
 * hidden and reopen it only if it was showing at that moment. cleanup unhooks this dialog from
 * both dialogs' bars, releases the explore dialog and then disposes itself.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.awt.CATletDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog panel that displays the bar of annotation commands
 * and switches to the explore panel.
 */

public class AnnotationPanel extends CATletDialog 
  implements AnnotationListener, ComponentListener, WindowListener {
    
    /**
     * Serves as the component name. It is then replaced by the localized title, and it stays
     * "ANNOTATIONS" if the lookup throws.
     */
    private String title = "ANNOTATIONS";
	private HorizontalBar toolsBar;
	private ExplorePanel explore = null;
	/**
	 * Set only when componentHidden hid a visible dialog, so componentShown reopens dialogs that
	 * were open and no others.
	 */
	private boolean bar; // to store the state of the frame
	private Panel headPanel = null; 
	

    
    /**
     * Creates a new <code>AnnotationPanel</code> instance.
     * @param frame the parent frame for this dialog box.
     */
    public AnnotationPanel( Frame frame )
    {
		super(frame,"ANNOTATIONS"); 
		setName(title);
			
			try {
				title = AnnotationLanguage.getWidgetsString("Title_Annotations");
			} catch(Exception pError) {
				AnnotationCommand.trace.println("ERROR : cannot create Annotations labels");
			}
			setTitle(title);


    	    
    headPanel = new Panel(); 
	headPanel.setLayout(new GridLayout(1,1)); 
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Puts the top-left corner at one third of each screen dimension, for example (640, 360) on a
	// 1920x1080 screen.
	setLocation(screenSize.width/3,screenSize.height/3); 
	
	//horizontal bar
	toolsBar = new HorizontalBar(); 
	toolsBar.fillElementsOfBar();
	toolsBar.fillButtonsOfBar(); 
	// Registering here routes the bar's Explore action to actionPerformed.
	toolsBar.addAnnotationListener(this); 
	headPanel.add("Center",toolsBar.getGUI()); 

	
	setLayout(new BorderLayout()); 
	add("North", headPanel);
	
	// Sizes the dialog to the bar's preferred size before resizing is turned off.
	pack();
	setResizable( false );
	}

	public void actionPerformed(AnnotationEvent e) {
		// Only "Explore" is handled. Each such action hides whichever of the two dialogs is
		// visible and shows the other one.
		if(e.getAction().equals("Explore")) {
			if(explore.isVisible()) {
				explore.setVisible(false);
				setVisible(true); 
			}
			else {
				setVisible(false); 
				explore.setVisible(true); 
			}
		}
	}
	    /**
     * Returns the bar of commands.
     * @return Object the bar of commands.
     */
    public Object getBarOfCommands() { return toolsBar; }
 	
    public ExplorePanel getExplorePanel() { return explore; }	
	/**
     * Creates the explore panel and listens to its commands.
     */
    public void createExplore(Frame frame) {
    	// Opens the explore dialog at this dialog's current location.
    	explore = new ExplorePanel(frame, getLocation()); 

    	explore.setSize(explore.getComponent().getPreferredSize()); 
    	// The explore dialog's bars also report here, so its Explore button switches back to this
    	// dialog.
    	explore.addAnnotationListener(this); 
    }
    
    /**
     * Returns true only when neither dialog is showing. An explore dialog that has not been
     * created counts as hidden.
     */
    public boolean isNotAlreadyVisible() {
    	if(isVisible()) return false; 
    	else {
    		if(explore == null) return true; 
    		else {
    			if(explore.isVisible()) return false; 
    			else return true; 
    		}
    	}
    }

	public void windowActivated(WindowEvent e) {	}
	public void windowClosed(WindowEvent e) {  }
	/**
	 * Closing only hides the dialog, so it can be shown again; cleanup is what disposes it.
	 */
	public void windowClosing(WindowEvent e) { setVisible(false); }
	public void windowDeactivated(WindowEvent e) {  }
	public void windowDeiconified(WindowEvent e) {  }
	public void windowIconified(WindowEvent e) {  }
	public void windowOpened(WindowEvent e) {  }

	public void componentHidden(ComponentEvent e) {
		if(isVisible()) {
			bar = true; 
			setVisible(false); 
		}
	}
	public void componentMoved(ComponentEvent e) {}	
	public void componentShown(ComponentEvent e) {  
		if(bar) {
			setVisible(true); 
			show(); 
			bar=false; 
		}
	
	}
	public void componentResized(ComponentEvent e) { }
/* removes the listeners, releases the references and disposes the dialog */
	public void cleanup() {
		// Listeners are removed before the explore panel and its components are released. This
		// stops events from reaching a half-released dialog.
		toolsBar.removeAnnotationListener(this); 
		explore.removeAnnotationListener(this); 
		((ExploreComponents)explore.getComponent()).cleanup(); 
		explore.cleanup(); 
		title=null;
		toolsBar=null;
		explore=null;
		headPanel=null;
		super.dispose();
	}
    
}
