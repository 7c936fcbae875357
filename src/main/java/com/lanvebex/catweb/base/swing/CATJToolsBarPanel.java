package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JToolBar;

/**
  * <b>Role:</b> This class defines a customized toolbar.
  * It provides a propertie button and a help button.
 */
 public class CATJToolsBarPanel extends JToolBar implements ActionListener
 {
	/**
	 * Default properties button.
	 */
	private CATJRoundImageButton propertyButton;

	/**
	 * Default help button.
	 */
	private CATJRoundImageButton helpButton;

	/**
	 * CATJToolsBarPanel constructor
	 * It builds a customized toolbar.
	 */
	// ---------------------------------------------------------------------
	// CATJToolsBarPanel
	// ---------------------------------------------------------------------
	public CATJToolsBarPanel () {

		// The glue placed before the default buttons pushes them to the trailing end of the
		// toolbar.
		super ();

		// set the background color
		setBackground (Color.lightGray);
				
		 // properties button
		String propertyToolTip = BaseLanguage.getWidgetsString ( "Button_Properties" );
		String helpToolTip = BaseLanguage.getWidgetsString ( "Button_Help" );
		propertyButton = new CATJRoundImageButton (
		    ImageLoader.loadImagefromClassRoot ( "Resources/I_OptionsCATlet.gif" ),
			propertyToolTip );
		// help button
		helpButton = new CATJRoundImageButton (
			ImageLoader.loadImagefromClassRoot( "Resources/I_ShowHelpCATlet.gif"),
			helpToolTip );

		// Both buttons send their events to this one listener; actionPerformed tells them apart by
		// the event source.
		propertyButton.addActionListener (this);
		helpButton.addActionListener (this);
        // These calls go through super.add because the add override below would insert at index 0
        // and reverse the intended order.
        super.add (Box.createGlue ());
		super.add (propertyButton);
		super.add (helpButton);
		
	}
    

    /**
     * Inserts custom components at the beginning of the toolbar,
     * ahead of the default buttons.
     */
    public Component add(Component comp) {
        // Index 0 puts custom components before the glue, so the default buttons stay at the end;
        // the last component added ends up first.
        return super.add(comp, 0);
    }
		 
		 
	/**
	 *	Set the default toolbar visible.
	 */
	 public void setVisibleDefaultToolBar(boolean visible)
	{
		// The buttons are only hidden, not removed; the glue stays in place.
		propertyButton.setVisible(visible);
		helpButton.setVisible(visible);
	}


	/**
	 * Catches properties button and help button action events and sends them to
	 * the CommonSupport class.
	 */
	public void actionPerformed (ActionEvent e)
	{
		// Get button clicked
		if (e.getSource () == propertyButton)
			CommonSupport.showCATletProperties();
		else
			CommonSupport.showCATletHelp();
	}

}
