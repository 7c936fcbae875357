package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Specific CommandDialog.
 * 
 * <P> <b>Description</b><br>
 * Allows a unique actionPerformed for the control panel after a request of the Command Window.
 * A CloseCommandDialog adds a Close button (<b>"close"</b>) to the dialog. Closing or disposing
 * the dialog calls <code>stopCommandOnClose(Command)</code>.
 */

public class CloseCommandDialog extends CommandDialog implements ActionListener 
{
    //------------------------------------------------------------------
    // Members section
    //------------------------------------------------------------------
    /** Close button. */
    public JButton closeButton = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_close"));
    /** Graphic component to which the <code>CloseCommandDialog</code> is attached. */
    private java.awt.Component attachedGUI;
    /** Panel at the bottom of the dialog holding the close button. */
    private JPanel southPanel;

    //------------------------------------------------------------------
    // Class constructor section
    //------------------------------------------------------------------
    /** Constructor. The dialog is attached to the main frame.
     * @param comp graphic component whith which is liked Dialog
     * @param title dialog title 
     */
    public CloseCommandDialog(java.awt.Component comp, String title) 
    {
	// comp is ignored; the dialog is always attached to the main frame.
	this(CommonSupport.getMainFrame(), title) ;
    }
    
    /** Constructor. 
     * @param comp frame whith which is liked Dialog
     * @param title dialog title  
     */
    public CloseCommandDialog(Frame comp, String title)
    {
	super(comp, title);
	closeButton.addActionListener(this);
	southPanel = new JPanel();
	southPanel.add(closeButton);
	getContentPane().add("South", southPanel);
	// Kept for centring; cleared in dispose so the dialog no longer holds the frame.
	attachedGUI = comp;
    }
    
    /** Add a component to the south panel of the command dialog.
     * @param component component added on the south of the dialog.
     */
    public Component addToSouthPanel(Component component)
    {
    	southPanel.add(component);
    	validate();
    	repaint();
    	return component;
    }
    
    /** Insert a component after the specified component in south panel.
     * @param newComponent component to add.
     * @param afterThis reference component in south panel.
     */
    public Component addToSouthPanelAfterComponent(Component newComponent, Component afterThis)
    {
    	for (int i = 0; i<southPanel.getComponentCount(); i++)
    	{
    		Component cc = southPanel.getComponent(i);
    		if (cc.equals(afterThis))
    		{
    			// Index i+1 puts the new component just after the match; returns null when
    			// afterThis is not in the panel.
    			southPanel.add(newComponent, i+1);
    	    	validate();
    	    	repaint();
    	    	return newComponent;
    		}
    	}
    	return null;
    }
    
    
    /** Deletion of the dialog box. */
    public void dispose()
    {
	// Cleared before stopping the command so a centring call during teardown does not use the
	// frame.
	attachedGUI = null;
	stopCommandOnClose(null);
	// Removed so the button no longer calls back into a dialog that is gone.
	closeButton.removeActionListener(this);
	super.dispose();    
    }

    /** Centers the dialog box around its graphic interface \(attached\). */
    public void centerDialog() 
    {
	validate() ;
	// Packing first gives the real size used in the centring arithmetic.
	pack() ;
	if (attachedGUI != null) 
    {
	    Point locFather = attachedGUI.getLocationOnScreen() ;
	    Dimension dimFather = attachedGUI.getSize() ;
	    // E.g. frame at x=100, width 800, dialog width 200: x = 100+400-100 = 400.
	    int x = (locFather.x+(dimFather.width/2) - (getSize().width/2)) ;
	    // Kept at least 5 pixels from the screen's top-left edge when the frame is small or near
	    // that edge.
	    if (x<5) x=5 ; 
	    int y = (locFather.y+(dimFather.height/2) - (getSize().height/2)) ;
	    if (y<5) y=5 ;
	    setLocation(x,y) ;
	}
    }

    /**
     * Close the dialog when the close button is pressed.
     * 
     * @param e Event associated with the close action
     * @see java.awt.event.ActionEvent
     */
    public void actionPerformed(ActionEvent e) 
    {
	// Only the close button is handled; other sources this listener is added to are ignored.
	if (e.getSource() == closeButton)
    {	    
	    closeDialog() ;
	}
    }
}
