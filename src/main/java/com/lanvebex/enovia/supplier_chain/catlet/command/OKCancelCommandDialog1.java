/*
 * Dialog with OK and Cancel buttons placed on a scaled background image along its south edge, plus
 * helpers to add components to that strip and to center the dialog over its owner. Both buttons
 * call closeDialog through this class's own listener. The buttons are public, so callers can
 * attach listeners of their own. dispose drops the owner reference and the listeners, after which
 * centerDialog no longer moves the dialog.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OKCancelCommandDialog1 
     extends CommandDialog1 
     implements ActionListener 
{
    public CATJOvalButton OKButton;
	public CATJOvalButton cancelButton;

    private Component attachedGUI;
    private BitmapPanel southPanel;

    /**
     * Loaded once when the class loads and shared by every instance.
     */
    private static Image imageBack = 
	ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");

 
    /**
     * The component argument is not used; the main frame becomes the owner and the centering
     * target.
     */
    public OKCancelCommandDialog1(Component component, String title)
    {
	this(CommonSupport.getMainFrame(), title);
	System.out.println("Just before ending the first constructor");
    }
    
    public OKCancelCommandDialog1(Frame frame, String title)
    {
	super(frame, title);
	System.out.println("The title is " + title);
	System.out.println("The owner is " + frame.toString());
	OKButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
	OKButton.setOpaque(true);
	OKButton.addActionListener(this);
	cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
	cancelButton.addActionListener(this);
	cancelButton.setOpaque(true);
	// Wait for the image to load
	// so that the dialog doesn't appear garbled.
	ImageLoader.waitForImage(imageBack);
	southPanel = new BitmapPanel(imageBack);
	southPanel.setScale(true);
	southPanel.add(OKButton);
	southPanel.add(cancelButton);
	getContentPane().add("South", southPanel);
	// Kept for centerDialog and cleared by dispose.
	attachedGUI = frame;
	System.out.println("Before completing the constructor of OKCancelCommand Dialog");
    }
    
    public Component addToSouthPanel(Component component){
	southPanel.add(component);
	validate();
	repaint();
	return component;
    }

    /**
     * Inserts at the index where after sits, so toBeAdded lands just before it. For example, with
     * [OK, Cancel] and after set to Cancel, the panel becomes [OK, toBeAdded, Cancel]. Returns
     * null and adds nothing when after is not in the panel.
     */
    public Component addToSouthPanelAfterComponent(Component toBeAdded, Component after){
	for(int i = 0; i<southPanel.getComponentCount(); i++){
	    if(southPanel.getComponent(i).equals(after)){
		southPanel.add(toBeAdded, i);
		validate();
		repaint();
		return toBeAdded;
	    }
	}
	return null;
    }

    public void actionPerformed(ActionEvent e){
      if ((e.getSource() == cancelButton) || (e.getSource() == OKButton))
        closeDialog(); 
    }
    
    public void dispose(){
	attachedGUI = null;
	stopCommandOnClose(null);
	OKButton.removeActionListener(this);
	cancelButton.removeActionListener(this);
	super.dispose();
    }

    // This method will center the dialog
    // to the middle of the graphical component
    // that launched it.
    public void centerDialog(){
	// pack runs first so getSize returns the packed size used in the offset below.
	validate();
	pack();
	if(attachedGUI != null){
	    // Example: an owner at (100, 50) sized 800 by 600 and a dialog sized 400 by 200 give a
	    // location of (300, 250). getLocationOnScreen requires the owner to be showing.
	    Point p = attachedGUI.getLocationOnScreen();
	    Dimension d = attachedGUI.getSize();
	    setLocation(p.x + d.width/2-getSize().width/2, 
			p.y + d.height/2-getSize().height/2);
	}
    }

}
