package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Top of the main window in the CATclash application.
 * 
 */
public class HorizontalBar
{
	/** 
	 * top panel
	 */
	private ToolsBarPanel topPanel;
    /**
     * List of buttons and their identifier
     */
    public Hashtable listOfButtons;

    private ImageButtonGroup featureGroup = null;
    private ImageButtonGroup settingsGroup = null;
    public ImageButton start = null;
    
    private ClashPanel clashPanel=null;

    /** object that store the different command of the Bar*/
    public static short CLASH = 0,CLEARANCE = 1,DISTANCE = 2,ELEMENT = 3
        				,START=4,COPY=5,HELP=6;

	/**
	 * inceptionMode or a remote master CATlet controls whether the element-distance button is
	 * added.
	 */
	public HorizontalBar(ClashPanel clashPanel, boolean inceptionMode)
	{
        this.clashPanel = clashPanel;
		topPanel = new ToolsBarPanel();
		topPanel.setVisibleDefaultToolBar(false);
        // Keys are the buttons and values their command ids, which cleanup walks to detach the
        // listener.
        listOfButtons = new Hashtable(9);
        featureGroup = new ImageButtonGroup();
        settingsGroup = new ImageButtonGroup();

        // Clash feature
        RoundImageButton b = addPeristentButton(StaticDataClash.CLASH_CLASH,CLASH, "iconClash", "iconClash_Focus");
        initRoundButtonInterf(b);
        // The clash feature is selected by default.
        b.getImageButtonGroup().setCurrent(b);
        
        // Clearance feature
        b = addPeristentButton(StaticDataClash.CLASH_CLEAR,CLEARANCE, "iconClearance", "iconClearance_Focus");
        initRoundButtonInterf(b);
        
        // Distance feature
        b = addPeristentButton(StaticDataClash.CLASH_DISTANCE,DISTANCE, "iconDistance", "iconDistance_Focus");
        initRoundButtonInterf(b);
    
        //Distance feature between two elements
        if ( inceptionMode || (!inceptionMode && this.clashPanel.clashCde.getMasterCATlet().getClass().getName().equals("com.lanvebex.catweb.remote.controller.RemoteCATlet3D")) )
        {
            // When this button is skipped, the ELEMENT id has no button in the map.
            b = addPeristentButton(StaticDataClash.CLASH_ELEMENT,ELEMENT, "iconDistanceElements", "iconDistanceElements_Focus");
            initRoundButtonInterf(b);
        }
    
        // separator
        topPanel.add(new Separator(0));
    
        // Start button
        b = addPeristentButton(StaticDataClash.START,START, "iconStart", "iconStart_Focus");
        // Start, Copy and Help share one group separate from the feature group, so selecting one
        // does not deselect the current feature.
        initRoundButtonSettings(b);
        start = b;
    
        // Copy button
        b = addPeristentButton(StaticDataClash.REGISTER,COPY, "iconCopy", "iconCopy_Focus");
        initRoundButtonSettings(b);
        
        // separator
        topPanel.add(new Separator(0));
    
        // Help button
        b = addPeristentButton(StaticDataClash.HELP,HELP, "iconHelp", "iconHelp_Focus");
        initRoundButtonSettings(b);
    }
    
	private void initRoundButtonSettings(RoundImageButton b)
	{
        b.setImageButtonGroup(settingsGroup);
        b.setStyle(2);
	}

    /***************************************************************************
     * function to manage the three big component group of menu
     ****************************************************************************/
    private void initRoundButtonInterf(RoundImageButton b)
    {

        b.setImageButtonGroup(featureGroup);
        b.setStyle(1);

    }
    
    /**
     * Creates a root button to the guimenu.
     * 
     * @param label the label of the button.
     * @param actionCommand the action command.
     * @param image the property key of the normal image.
     * @param imageFocus the property key of the focus image.
     * @return the button (Round menu item containing an image and a text), or null on failure. 
     */
    private RoundImageButton addPeristentButton( String label, short actionCommand, String image , String imageFocus)
    {
    	ExtendedProperties clashProperty = null;
    	RoundImageButton button = null;
        Image  imageBtn = null, imageTxtBtn = null;
        
    	try
    	{
        	// The properties file is reread for every button.
        	FileProperties clashFile=new FileProperties("ClashParameters.properties");
        	clashProperty = clashFile.getProperties();
            imageBtn = (com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(clashProperty.getProperty(image)));
            imageTxtBtn = (com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(clashProperty.getProperty(imageFocus)));
            button = new RoundImageButton(imageBtn, imageTxtBtn, label);     
        
            // Keys are button objects, so each button maps to exactly one command.
            listOfButtons.put(button, new Short(actionCommand));
    
            topPanel.add(button);
            button.addActionListener(clashPanel);
    	} catch (Exception e)
    	{
    		StaticDataClash.trace.println("problem in getting round button's labels on static");
    		ImageLoader.loadImagefromClassRoot("Resources/I_Spinning.gif");
    		// Callers use the returned button directly.
    		return null;
    	}

        return button;
    }
    
	/**
	 * Tools Bar GUI
	 */
    public Component getGUI() 
    {
		return topPanel;
	}
	
    /**
     * Cleaning up  
     */
    public void cleanup()
    {
        Enumeration keys = listOfButtons.keys();
        RoundImageButton key = null;
        
        while ( keys.hasMoreElements() )
        {
            key = (RoundImageButton) keys.nextElement();
            // The listener must be removed before clearing the map, since the map is the only list
            // of buttons.
            key.removeActionListener(clashPanel);
        }
        
        listOfButtons.clear();
        listOfButtons = null;
        topPanel = null;
        featureGroup = null;
        settingsGroup = null;
        start = null;
        clashPanel = null;
    }
}
