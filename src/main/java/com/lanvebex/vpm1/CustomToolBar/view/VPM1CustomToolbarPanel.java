package com.lanvebex.vpm1.CustomToolBar.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomToolbarInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;

import java.awt.Component;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

/**
 * AWT panel with one image button per configured entry. Button indices match the button info
 * indices one to one.
 */
public class VPM1CustomToolbarPanel extends Panel implements ActionListener, KeyEventPostProcessor{

	private static final Trace trace = Trace.getInstance("VPM1CustomToolbarPanel");

	private	VPM1CustomButtonInfo []	customToolbarButtonInfo = null;

	private	ImageButton [] customImageButtons = null;

	Vector customToolbarListeners = new Vector(0);

	private static Language toolbarLanguage = null;

/**
 *	Constructor.
 *
 *	@param	propertiesFile	File name of the extended properties (property file) to load the Toolbar Info.
 *	@param	catalogName	Name of the message catalog of the toolbar.
 */
private VPM1CustomToolbarPanel(String propertiesFile, String catalogName)
{
	trace.println("VPM1CustomToolbarPanel::VPM1CustomToolbarPanel(String fileName)");

	// Message lookups are routed to the widgets bundle, so GetMessageString and tooltips read the
	// same catalog. The field is static, so the last panel created sets it for all panels.
	toolbarLanguage = new Language(catalogName, catalogName)
	{
		public String _getMessagesString(String bundleName)
		{
			return super._getWidgetsString(bundleName);
		}
	};

	try
	{
		VPM1CustomToolbarInfo tlbInfo  = new VPM1CustomToolbarInfo(propertiesFile);

		customToolbarButtonInfo = tlbInfo.GetCustomButtonsInfo();

		BuildToolbarView();

		// Registers globally and is never removed here, so the panel keeps receiving key events
		// for the rest of the session.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
	}
	catch(IOException e)
	{
		// On a failed load the button info stays null, and CreateToolBar turns that into a null
		// result.
		e.printStackTrace();
	}
}


/**
 *	This is static creation methode for the private constructor
 *	@param	propertiesFile	File name of the extended properties (property file) to load the Toolbar Info.
 *	@param	catalogName	Name of the message catalog of the toolbar.
 */
public static VPM1CustomToolbarPanel CreateToolBar	(String propertiesFile, String catalogName)
{
		trace.println("VPM1CustomToolbarPanel::CreateToolBar(String fileName)");

	VPM1CustomToolbarPanel pnl = new VPM1CustomToolbarPanel(propertiesFile, catalogName);

   // Callers must handle null. A loaded file with no buttons still yields a panel.
   if ( pnl.customToolbarButtonInfo == null )
   {
      System.out.println ("ERROR!!! Unable to create Customized Toolbar");
      return null;
   }

   return pnl;
}

/**
 *	The private method to build the buttons on the toolbar
 */
 private void BuildToolbarView()
 {
     trace.println("VPM1CustomToolbarPanel::BuildToolbarView()");

	 if ( customToolbarButtonInfo == null )
		return;

	 customImageButtons = new ImageButton[customToolbarButtonInfo.length];

	 for ( int i = 0; i < customToolbarButtonInfo.length; i++ )
	 {
		 // Every entry, separators included, gets a button so that indices stay aligned, even when
		 // it is not added to the panel.
		 Image icon = ImageLoader.loadImagefromClassRoot(customToolbarButtonInfo[i].GetIcon());
		 customImageButtons[i] = new ImageButton(icon, icon, toolbarLanguage._getWidgetsString(customToolbarButtonInfo[i].GetToolTip()) + " " + customToolbarButtonInfo[i].GetShortcutKey());

		 if (customToolbarButtonInfo[i].IsDisplayable())
		 {
			 this.add(customImageButtons[i]);

			 if(!customToolbarButtonInfo[i].IsSeparator())
			 {
				 customImageButtons[i].addActionListener(this);

				 // Multi-selection buttons start disabled until a selection update enables them.
				 if (customToolbarButtonInfo[i].GetMultiSelection() != 0 )
					 customImageButtons[i].setEnabled(false);
			 }

			 else	/* Disabling the painting of separator at this stage,as it not required */
				 customImageButtons[i].setEnabled(false);

		 }
	 }
 }

 /**
  *	"Private" method to update custom tool bar view
  *	@param	peSelection	The selected leaves
  */
 public void UpdateToolbarView(PELeaf[] peSelection)
 {
	 	trace.println("VPM1CustomToolbarPanel::UpdateToolbarView(PELeaf []peSelection)");

		// Assumes a successful build; customImageButtons is null on a panel whose load failed.
		for ( int i = 0; i < customImageButtons.length; i++ )
		{
			if ( customToolbarButtonInfo[i].IsEnable() && !customToolbarButtonInfo[i].IsSeparator() && customToolbarButtonInfo[i].IsSelectionSupported(peSelection))
				customImageButtons[i].setEnabled(true);
			else
				customImageButtons[i].setEnabled(false);
		}
 }

 /**
 *	"Private" method to update custom tool bar view
 *	@param	sEnvName	Environment name of current panel
 *	@param	sAlias		Alias of current panel
  */
 public void UpdateToolbarView(String sEnvName, String sAlias)
 {
		trace.println("VPM1CustomToolbarPanel::UpdateToolbarView(String env, String alias)");
		trace.println(" => environment: "+sEnvName);
		trace.println(" => tableAlias: "+sAlias);

		// Leaves the button states unchanged for the ACTION alias.
		if (sAlias.equals("ACTION"))
			return;

		// Enable single-selection buttons with a startup command when it is allowed, disable multi-selection ones
		for ( int i = 0; i < customToolbarButtonInfo.length; i++ )
		{
			if (customToolbarButtonInfo[i]==null)
				continue;
			if (customToolbarButtonInfo[i].GetMultiSelection()==0)
			{
				trace.println(" > name : "+customToolbarButtonInfo[i].GetName());
				String startup = customToolbarButtonInfo[i].getStartup();
				trace.println(" > startUp : "+startup);
				// Single-selection buttons with no startup command keep their current state.
				if (startup == null || startup.length()==0)
					continue;
                   		if (vpmSecurityServices.isCommandAllowed(sAlias, sEnvName,startup))
					customImageButtons[i].setEnabled(true);
				else
					customImageButtons[i].setEnabled(false);
			}
			else
				customImageButtons[i].setEnabled(false);

		}
	}

 /**
 *	"Private" method to update custom tool bar view
 *	@param	uuids List of references UUIDs
  */
 public void UpdateToolbarView(String []uuids)
 {
	 	trace.println("VPM1CustomToolbarPanel::UpdateToolbarView(String []lstUuids)");

		for ( int i = 0; i < customImageButtons.length; i++ )
		{
			if ( customToolbarButtonInfo[i].IsEnable() && !customToolbarButtonInfo[i].IsSeparator() && customToolbarButtonInfo[i].IsSelectionSupported(uuids))
				customImageButtons[i].setEnabled(true);
			else
				customImageButtons[i].setEnabled(false);
		}
 }

 /**
  *	Add the object as a listener
  *	@param	listener	The listener to be added
  */
 public void AddToolbarListener(VPM1CustomToolbarListener listener)
 {
		trace.println("VPM1CustomToolbarPanel::addActionListener(ActionListener listener)");

	 	customToolbarListeners.add (listener);
 }

 /**
  *	Remove the object from the list of listeners
  *	@param	listener	The listener to be removed
  */
 public void RemoveToolbarListener(VPM1CustomToolbarListener listener)
 {
		trace.println("VPM1CustomToolbarPanel::removeActionListener(ActionListener listener)");

	 	customToolbarListeners.remove (listener);
 }


 /**
 *	Interface implementation method
 */
 public void actionPerformed(ActionEvent evt)
 {
	 	trace.println("VPM1CustomToolbarPanel::actionPerformed(ActionEvent evt)");

		// Compares by identity to map the clicked component back to its description.
		for ( int i = 0; i < customToolbarButtonInfo.length; i++ )
		{
			if (evt.getSource() == customImageButtons[i])
			{
				FireEventForButton (customToolbarButtonInfo[i]);
				break;
			}
		}
 }

 /**
 *	Interface implementation method
 */
 public boolean postProcessKeyEvent (KeyEvent e)
 {
	 	trace.println("VPM1CustomToolbarPanel::postProcessKeyEvent(KeyEvent e)");

		//Get the enclosing CATlet
		//
		Component pnlParent = this.getParent();
		while (pnlParent != null && !(pnlParent instanceof CATlet))
			pnlParent = pnlParent.getParent();

		// If the parent is "null" then the main panel of this custom toolbar is not in the active catlet
		//
		if ((e.getID() == KeyEvent.KEY_RELEASED) && e.isControlDown() && pnlParent != null && ApplicationController.getInstance().getActiveCATlet() == (CATlet)pnlParent)
		{
			for (int i=0 ; i < customImageButtons.length ; i++)
			{
				if (customImageButtons[i].isEnabled() && customToolbarButtonInfo[i].ShortcutKeyMatches(KeyEvent.getKeyText(e.getKeyCode())))
				{
					FireEventForButton (customToolbarButtonInfo[i]);
					// Only the first enabled matching button fires when several share a shortcut.
					break;
				}
			}
		}
		// Returning false lets other post-processors still see the event.
		return(false);
 }

 /**
 *	The private method to fire the specific event for the button
 *	@param	buttonClicked	The button that was clicked
 */
 private void FireEventForButton(VPM1CustomButtonInfo buttonClicked)
 {
	 trace.println("VPM1CustomToolbarPanel::FireEventForButton(VPM1CustomButtonInfo buttonClicked)");

     // Iterating over a copy lets a listener add or remove listeners during dispatch.
     Vector copy = (Vector) customToolbarListeners.clone();

     VPM1CustomToolbarEvent toolbarEvent = new VPM1CustomToolbarEvent (this,buttonClicked);

     for (int i=0; i<copy.size(); i++)
        ((VPM1CustomToolbarListener) copy.elementAt(i)).CustomButtonClicked(toolbarEvent);
 }

	/**
	 * Get the trace class object
	 */
	public static Trace GetTraceObject()
	{

		trace.println("VPM1CustomToolbarPanel::GetTraceObject()");
		return trace;
	}

	/**
	 * Get a message string from the toolbar catalog
	 * @param msg the message key
	 * @return the message, or null if the catalog is not available
	 */
	public static String GetMessageString(String msg)
	{
		trace.println("VPM1CustomToolbarPanel::GetMessageString(String key)");
		String sMsgString = null;

		if(toolbarLanguage != null)
        sMsgString = toolbarLanguage._getMessagesString(msg);

		return sMsgString;
	}

 }
