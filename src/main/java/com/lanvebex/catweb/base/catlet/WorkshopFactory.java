package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.WorkbenchCmdHeader;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;

import java.awt.Image;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> CLASS NAME : WorkshopFactory
 * CLASS ROLE : This class is responsible for creating and attaching the workshop
 * characteristics (header, action, accelerator,) to the workshop runtime objects.
 *<p>This class is based on a factory pattern that consists in creating
 * objects by initializing them from a set of properties.                       
 * 
 */
public class WorkshopFactory {
	//the selected WEB Look, if any.
	private static String look = null;
	
	/**
	 * This class holds the list of headers encountered during the tree construction
	 * from the workshop definition properties file
	 */
	private Hashtable headersList	 	= new Hashtable();
	
	/**
	 * Hold the list of workbench encountered during workshop built
	 */
	private Vector workbenchList = new Vector();
		
	/**
	 * hold the translatable string table
	 */
	ExtendedProperties resourceProperties = null;

	/**
	 * keeps track of the workshop definition file
	 */
	ExtendedProperties wksProperties = null;

	/**
	 * Shared by every instance; trace output is printed only when the trace is active.
	 */
	private static Trace factoryTrace = Trace.getInstance("WorkshopFactory");

	private static WorkshopFactory factoryInstance = null;

	private WorkshopFactory() {}

	public static WorkshopFactory getInstance(){
		// Lazy creation is not synchronized, so two threads calling this for the first time
		// together can each build a factory.
		if (null == factoryInstance){
			factoryInstance = new WorkshopFactory();		 
		}
		return factoryInstance;
	}
	
	/**
	 * set the WEB LOOK.
	 * This information is system wide and will be used by all this application.
	 */
	public static void setLook(String look){
		// Static and global: changing it affects shouldCreate for every workshop built afterwards.
		WorkshopFactory.look = look;
	}

	public static String getLook(){
		return WorkshopFactory.look;
	}

	/**
	 *This method creates a new workshop object, fills it with informations contained
 	 * in the given properties file,and returns it. If the properties file
 	 * cannot be read then null is returned.
	 * @param propertyFile the properties file
	 * @return Workshop runtime object created
	 */

	public synchronized Workshop doCreateWorkshop(String propertyFile)
	{	
		// The factory keeps per-build state in fields (wksProperties, resourceProperties,
		// headersList, workbenchList), which is why this method is synchronized; the private
		// create methods rely on those fields being set here first.
		String wksId;
		
		factoryTrace.println("Create workshop from file: "+propertyFile);

		wksProperties = null;
		try {
			wksProperties = new ExtendedProperties(propertyFile);
		} catch (IOException e) {
			factoryTrace.println("Couldn't create properties from " + propertyFile);
			if (factoryTrace.getActive())
				e.printStackTrace();
			return null;
		}

		// get workshop ID and check if definition is uplinked to a definition file
        	wksId = wksProperties.getProperty("CATWorkshop");
		// Throws NullPointerException if the file has no CATWorkshop property; only a read failure
		// gives null.
		wksId = wksId.trim();

		// get workshop definition from uplinked file if any 
		String wksDefFile = wksProperties.getProperty(wksId + ".DefinedInFile");
		// Entries from the linked file override same-named entries in the main file; a failed read
		// is only traced and building continues with the main file alone.
		if (wksDefFile != null) {
			factoryTrace.println("... get workbench definition from file: "+wksDefFile);
			ExtendedProperties defProperties = null;
			try {
				defProperties = new ExtendedProperties(wksDefFile);
			} catch (IOException e) {
				factoryTrace.println("... Couldn't create properties from " + wksDefFile);
			}

			// overwrite workshop definition with the contents of the uplinked file
			if (defProperties != null) {
				Enumeration propertyNames = defProperties.keys();

				while (propertyNames.hasMoreElements()) {
					String propertyName = (String)propertyNames.nextElement();
					String propertyValue = defProperties.getProperty(propertyName);
	
					// Values from the linked file are copied into wksProperties, so later lookups
					// by any create method see the merged set.
					if (propertyValue != null) {
						wksProperties.put(propertyName, propertyValue );
					}
				}
			}
		}

		// Eventual translatable string table is needed to create
		// workshop to get translated workshop title
		String propertyResourceFile = wksProperties.getProperty(wksId + ".ResourceFile");
		resourceProperties = null;

		if (propertyResourceFile != null ) {
			// The resource file name is mapped to a language-specific name; a null result or a
			// read failure leaves titles untranslated.
			propertyResourceFile = Language.getPropertyFileName(propertyResourceFile.trim());
			factoryTrace.println("A resource file is defined: " +propertyResourceFile);
			if (null !=  propertyResourceFile) {
				try {
					resourceProperties = new ExtendedProperties(propertyResourceFile);
				} catch (IOException e) {
				}
			}
		}

		// get the workshop title
		String title = 	wksProperties.getProperty(wksId + ".Title");
		String translatedTitle = null;
		// A title is used as a lookup key in the resource table and is kept as is when no
		// translation exists.
		if (resourceProperties != null && title != null) {
			translatedTitle = resourceProperties.getProperty(title);
			if (translatedTitle != null) title = translatedTitle;
		}

		/**
		 * clear the headers list to start with a clean list before creating any workshop
		 */
		headersList.clear();
		// Both lists must be emptied before any header is created, otherwise headers or
		// workbenches from the previous build would be reused or linked in.
		workbenchList.removeAllElements();

		// create workshop
                Workshop wks = new Workshop(title);

                // keep track of the workshop definition file
		wks.setWorkshopFilename(propertyFile);

		//creates the default header
		String header = wksProperties.getProperty(wksId + ".DefaultHeader");
		factoryTrace.println("Get default header ID: " + header);
		if( header != null) {
			// The default header is built before the workbenches so later starters naming the same
			// ID reuse this header instance.
			wks.setDefaultHeader(createCmdHeader(header.trim()));
		}
			
		// Create the workbenches
		// First create the TopContainer objects(Toolbar, Menubar) and the ContextualMenu
		// then create the workbenches which are defined in the
		// property file by the keyword "Workbench"
		createWorkbenchFeatures(wksId, wks);

		factoryTrace.println("Create workbenchs");

		// Create each workbench
		String childKey = wksProperties.getProperty(wksId + ".Workbench");
		if (childKey != null) {
			factoryTrace.println("ID of workbench to create is: "+childKey);
			// createWorkbench follows the .Next chain recursively and fills workbenchList; its
			// return value is not needed here.
			createWorkbench(childKey.trim());

			// sets the first as the active workbench
			if ( workbenchList.size() == 0 ) {
				factoryTrace.println("NO workbench hase been found !");
			}
			else {
				// the first one
				Workbench child = (Workbench) workbenchList.elementAt(0);
				wks.setChild(child);
				wks.setActiveWorkbench(child);
				
				// then link them together
				if( workbenchList.size() > 1 ) {
					// Chains workbench i to i+1 in build order; the last one keeps no next.
					for ( int i = 0 ; i < workbenchList.size() -1 ; i++){
						Workbench firstElem = (Workbench) workbenchList.elementAt(i);
						firstElem.setNext( ((Workbench) workbenchList.elementAt(i+1)));
					}
				
					/**
					* Now we have created X  workbenches ( if x  is the size of the vector )
					*  we must create a CmdStarter so as the
					* user can change it
					*/
					final String CONST_CMDWORKBENCH = "WorkbenchCommand";
					final String CONST_CMDTOOLBAR = "WorkbenchCommandToolbar";
					final String CONST_CMDHEADER = "WorkbenchCmdHeader";
					
					WorkbenchCmdHeader wcmdh = new WorkbenchCmdHeader();
					wcmdh.setHeaderName(CONST_CMDHEADER);
					wcmdh.setWorkshop(wks);
					headersList.put(CONST_CMDHEADER,wcmdh);
					
					// The switching starter is only added when there are at least two workbenches,
					// since with one there is nothing to switch to.
					CmdStarter cs = new CmdStarter(CONST_CMDWORKBENCH, wcmdh);
					// 2 is the right toolbar
					CmdContainer toolbar = wks.getToolbar(2);
					
					//if the right toolbar is not already defined, then we create a new one and add it to the workshop
					if (toolbar == null)
					{
						toolbar = new CmdContainer(CONST_CMDTOOLBAR);
						wks.setToolbar(toolbar,2);
					}
					
					// The new starter is put first in the right toolbar, ahead of any existing
					// children.
					cs.setNext(toolbar.getChild());
					toolbar.setChild(cs);
				}
			}
		}
		// The header table is handed to the workshop and then cleared at once, so unless
		// setHeaderList keeps its own copy, the workshop ends up with an empty table.
		wks.setHeaderList(headersList);
		headersList.clear();
		return wks;
	}

	/**
	 *This method tells whether or not the current CommandInfo should create the
	 * corresponding user interface element.
	* @param componentId the component ID
 	* @return boolean flag.
 */
	public boolean shouldCreate(String componentId){
		// retrieve the active look
		String activeLook = getLook();
		//If no look is selected then every component is created.
		if (activeLook == null){
			return true;
		}
		// Components with no .Look are created under any active look; the value is trimmed before
		// the exact, case-sensitive comparison.
		String localLook = wksProperties.getProperty(componentId + ".Look", activeLook);
		localLook = localLook.trim();
		//If the Look defined for the component corresponds to the active look
		if (localLook.compareTo(activeLook) == 0){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 *This method creates a new cmd container, fills it following the description
 	 * given in the properties file, and returns it.
	 * @param propertyKey the container ID
	 * @return CmdContainer runtime object created
	 */
	private CmdContainer createCmdContainer(String propertyKey)
	{	
		factoryTrace.println("Create CmdContainer with ID: "+propertyKey);

		// A container excluded by the look returns null, so the parent's child or next slot ends
		// up null and its own .Next chain is not followed.
		if (!shouldCreate(propertyKey)){
			return null;
		}
		String title = wksProperties.getProperty(propertyKey + ".Title");
		String translationTitle = null;

		if (title != null ) {
			if (resourceProperties != null) {
				translationTitle = resourceProperties.getProperty(title);
				if (translationTitle != null) title = translationTitle;
			}
		} else title = "";

		CmdContainer cmd= new CmdContainer(title);
		
		String className = wksProperties.getProperty(propertyKey + ".ToolbarRepClass");
		if (className != null)
			cmd.setToolbarRepClassName(className.trim());

		className = wksProperties.getProperty(propertyKey + ".MenuRepClass");
                if ( className != null )
                        cmd.setMenuRepClassName(className.trim());
 
		className = wksProperties.getProperty(propertyKey + ".CtxMenuRepClass");
                if ( className != null )
                        cmd.setCtxMenuRepClassName(className);
    
		//read PlaceBeforeMenu property
		className = wksProperties.getProperty(propertyKey + ".PlaceBeforeMenu");

		//read PlaceBeforeItem property
		String className2 = wksProperties.getProperty(propertyKey + ".PlaceBeforeItem");
		
		// Retrieve the translated value if available
		if( resourceProperties != null) {
			String tmpResult = null;

			// Both place-before values are translated when possible, so they are compared against
			// translated menu labels.
			if( className != null)
				tmpResult = resourceProperties.getProperty(className.trim());
			if( tmpResult != null)
				className = tmpResult;
	
			tmpResult = null;
			if( className2 != null)
				tmpResult = resourceProperties.getProperty(className2.trim());
			if( tmpResult != null)
				className2 = tmpResult;
		}
 
		// Attach the place before values to the command object
		cmd.setPlaceBeforeMenu(className);
		cmd.setPlaceBeforeItem(className2);

		// The next sibling is built before the child; both recurse, and a property cycle between
		// IDs would recurse without end.
		setCmdAccessNextElem(cmd,wksProperties.getProperty(propertyKey + ".Next"));

		// Investigate the possibility for an accessory to the CmdContainer
		String cmdAccessKey = wksProperties.getProperty(propertyKey + ".Child");
		if (cmdAccessKey != null ) {
			cmdAccessKey = cmdAccessKey.trim();

			factoryTrace.println("CmdContainer child item ID is: "+cmdAccessKey);

			String cmdAccessType = wksProperties.getProperty(cmdAccessKey + ".Type");

			// A child ID with no .Type clears the child; an unknown type leaves it unset and is
			// only traced.
			if( cmdAccessType== null)
				cmd.setChild(null);
			else if ( cmdAccessType.compareTo("CmdContainer") == 0 )
				cmd.setChild(createCmdContainer(cmdAccessKey));
			else if ( cmdAccessType.compareTo("CmdStarter") == 0 )
				cmd.setChild(createCmdStarter(cmdAccessKey));
			else if( cmdAccessType.compareTo("CmdSeparator") == 0 )
				cmd.setChild(createCmdSeparator(cmdAccessKey));
			else factoryTrace.println("CmdContainer child item is of unknown type: "+cmdAccessType);
		}		
		return cmd; 
	}

	
	/**
	 *This method creates a new cmd separator, fills it following the description
 	 * given in the properties file, and returns it.
	 * @param propertyKey the separator ID
	 * @return CmdSeparator runtime object created
	 */
	private CmdSeparator createCmdSeparator(String propertyKey)
	{
		factoryTrace.println("Create CmdSeparator with ID: "+propertyKey);

		if (!shouldCreate(propertyKey)){
			return null;
		}

		String title = wksProperties.getProperty(propertyKey + ".Title");
		String translationTitle = null;

		if( title != null ) {
			if (resourceProperties != null) {
				translationTitle = resourceProperties.getProperty(title);
				if (translationTitle != null) title = translationTitle;
			}
		}
		else title = "";

                CmdSeparator cmd= new CmdSeparator(title);
                
                String className = wksProperties.getProperty(propertyKey + 
                                                             ".ToolbarRepClass");
                if (className != null)
                        cmd.setToolbarRepClassName(className.trim());

                className = wksProperties.getProperty(propertyKey + 
                                                             ".MenuRepClass");
                if (className != null)
                        cmd.setMenuRepClassName(className.trim());
 
                className = wksProperties.getProperty(propertyKey + 
							     ".CtxMenuRepClass");
                if (className != null )
                        cmd.setCtxMenuRepClassName(className.trim());
  
		className = wksProperties.getProperty(propertyKey + ".PlaceBeforeItem");
		if( (className != null) && (resourceProperties != null)) {
			String tmpResult = resourceProperties.getProperty(className.trim());
			if( tmpResult != null)
				className = tmpResult;
		}
	
		cmd.setPlaceBeforeItem(className);		
		
		String nextElem = wksProperties.getProperty(propertyKey + ".Next");

		setCmdAccessNextElem(cmd,nextElem);

		return cmd;	
	}

	
	/**
	 *This method creates a new cmd starter, fills it following the description
 	 * given in the properties file, and returns it.
	 * @param propertyKey the starter ID
	 * @return CmdStarter runtime object created
	 */
	private CmdStarter createCmdStarter(String propertyKey)
	{	
		// The look check runs before the trace, so excluded starters leave no trace line.
		if (!shouldCreate(propertyKey)){
			return null;
		}

		factoryTrace.println("Create CmdStarter with ID: "+propertyKey);

		/* We don't create an ODT Screengrab starter if ODT is not running
	        */
		String odtParam = System.getProperty("OdtParam");
		// The screen-grab starter is skipped unless the OdtParam system property is set.
		if (odtParam == null) {
			if (propertyKey.equals("S_ODTScreenGrab")) return null;
		}

		String header = wksProperties.getProperty( propertyKey + ".Header");
			
		// A starter without a .Header is never created, and then its .Next chain is not followed
		// either.
		if (header != null) {
			CmdHeader cmdHead = createCmdHeader(header.trim());	
			CmdStarter cmd = new CmdStarter(propertyKey,cmdHead);
			String placeBeforeItem = wksProperties.getProperty( propertyKey + ".PlaceBeforeItem");
			if ((placeBeforeItem != null) && (resourceProperties != null)) {
				// Unlike the container and separator paths, the key is not trimmed before
				// translation.
				String tmpResult = resourceProperties.getProperty(placeBeforeItem);
				if( tmpResult != null) {
					placeBeforeItem = tmpResult;
				}
			}
			cmd.setPlaceBeforeItem(placeBeforeItem);
			// read the accelerator label and attach it to starter
			String acceleratorLabel = wksProperties.getProperty(propertyKey + ".Accelerator");
			if( acceleratorLabel != null) acceleratorLabel= acceleratorLabel.trim();
			factoryTrace.println("... accelerator label = " + acceleratorLabel);
			cmd.setAccelerator(acceleratorLabel);

			// create the next element to fill in command chain 
			String nextelem = wksProperties.getProperty( propertyKey + ".Next");

			setCmdAccessNextElem(cmd,nextelem);
			return cmd;
		}
		return null;
	}

	
	/**
	 *This method creates a new cmd header, fills it following the description
 	 * given in the properties file, and returns it.
	 * @param propertyKey the header ID
	 * @return CmdHeader runtime object created
	 */
	private CmdHeader createCmdHeader(String propertyKey)
	{	
		/*
		 * If the header has already been created then get it instead
		 * of creating a new one : This avoids the multiplication of the headers
		 * when it should be the same!!
		*/
		
		CmdHeader cmdHead = (CmdHeader)headersList.get(propertyKey);
		// Headers are shared by ID within one build; a second starter naming the same header gets
		// the same object.
		if ( cmdHead != null ) {
			factoryTrace.println("CmdStarter header has already been created");
			return cmdHead;
		}
		String localLook = null;
		
		// Retrieve informations about headers
		String className = wksProperties.getProperty(propertyKey + ".Classname");
		
		if (className == null)
			cmdHead = new CmdHeader();
		else 
		{
			// If the class cannot be instantiated the header is null and nothing is cached, so
			// each later reference tries again.
			cmdHead = (CmdHeader)ClassFactory.createNewInstanceForClassName(className.trim());

			if (cmdHead == null) return null;
		}

		cmdHead.setHeaderName(propertyKey);

               	className = wksProperties.getProperty(propertyKey + ".ToolbarRepClass");
		if (className != null)
			cmdHead.setToolbarRepClassName(className.trim());

               	className = wksProperties.getProperty(propertyKey + ".MenuRepClass");
                if (className != null)
                        cmdHead.setMenuRepClassName(className.trim());
 
		
                className = wksProperties.getProperty(propertyKey + ".CtxMenuRepClass");
                if (className != null)
                        cmdHead.setCtxMenuRepClassName(className.trim());

		className = wksProperties.getProperty(propertyKey + ".CommandClass");
                if (className != null)
                        cmdHead.setCommandClassName(className.trim());

		className = wksProperties.getProperty(propertyKey + ".UserArgument");
		cmdHead.setUserArgument(className);

		// get icon file name
		String iconFileName = wksProperties.getProperty(propertyKey + ".Icon");
		String iconFocusFileName = wksProperties.getProperty(propertyKey + ".IconFocus");

		// A focus icon without a normal icon is reported and ignored; the header then has no
		// icons.
		if (iconFileName == null){
			if (iconFocusFileName != null){
				factoryTrace.println("ERROR : an icon must be specified for header "+ propertyKey);
			}		
		}
		else {
			iconFileName = iconFileName.trim();
			// Slot 0 is the normal icon and slot 1 the focus icon; with no focus icon both slots
			// hold the same image.
			Image[] icons = new Image[2];
			factoryTrace.println("icon = " + iconFileName);
			icons[0] = ImageLoader.loadImagefromClassRoot(iconFileName);

			if( iconFocusFileName != null){
				iconFocusFileName = iconFocusFileName.trim();					
				factoryTrace.println("iconFocusName = " + iconFocusFileName);
				icons[1] = ImageLoader.loadImagefromClassRoot(iconFocusFileName);
			}
			else icons[1] = icons[0];

			cmdHead.setCommandIcons(icons);
		}
		
		// Handle user interface IsVisible property
		String isVisible = wksProperties.getProperty(propertyKey + ".IsVisible");
		
		// Set IsVisible attribute only if it is defined.
		if(isVisible != null) {
			// Only the exact text "true", after trimming, makes the header visible; any other
			// value hides it, and an absent property leaves the default.
			if (isVisible.trim().compareTo("true") == 0 )
				cmdHead.setVisible(true);
			else cmdHead.setVisible(false);
		}

		// read the accelerator label and attach it to header
		String acceleratorLabel = wksProperties.getProperty(propertyKey + ".Accelerator");
		if( acceleratorLabel != null) acceleratorLabel= acceleratorLabel.trim();
		factoryTrace.println("... accelerator label = " + acceleratorLabel);
		cmdHead.setAccelerator(acceleratorLabel);
		
		//Adds the newly created header to the headers list
		headersList.put( propertyKey, cmdHead );
		return cmdHead;
	}
	
	/**
	 *This method creates a new workbench, fills it following the description
 	 * given in the properties file, and returns it.
	 * @param wbKey the workbench ID
	 * @return Workbench runtime object created
	 */
	private Workbench createWorkbench(String wbKey)
	{
		Workbench wb = null;
		boolean wbOK = true;
		String filenameToUse = wksProperties.getProperty(wbKey + ".DefinedInFile");
		
		// check if definition is uplinked to a definition file
		if ( filenameToUse != null ) {
			factoryTrace.println("Create workbench from file: "+filenameToUse);

			ExtendedProperties defProperties = null;
			try {
				defProperties = new ExtendedProperties(filenameToUse);
			} catch (IOException e) {
				// When the linked file cannot be read, this workbench is skipped but its .Next
				// chain is still followed.
				wbOK = false;
				factoryTrace.println("Couldn't create properties from " + filenameToUse);
			}

			// overwrite workshop definition with the contents of the uplinked file
			if (defProperties != null) {
				Enumeration propertyNames = defProperties.keys();

				while (propertyNames.hasMoreElements()) {
					String propertyName = (String)propertyNames.nextElement();
					String propertyValue = defProperties.getProperty(propertyName);

					if (propertyValue != null) {
						// Merged properties stay in wksProperties for the rest of this build and
						// can override keys of other components.
						wksProperties.put( propertyName, propertyValue );
					}
				}
			}
		}

		if (wbOK) {
			String title = wksProperties.getProperty(wbKey + ".Title");
		
			// Check for translated string
			String translationTitle = null;
			if (resourceProperties != null && title != null) {
				translationTitle = resourceProperties.getProperty(title);
				if (translationTitle != null) title = translationTitle;
			}

			wb = new Workbench(title);
			
			//get the icon name to put onto the Workbench
			String iconName = wksProperties.getProperty(wbKey + ".Icon");
			String iconFocusName = wksProperties.getProperty(wbKey + ".IconFocus");

			if (iconName != null )
			{
				factoryTrace.println("icon = " + iconName);
				wb.setImage(ImageLoader.loadImagefromClassRoot(iconName));

				if(iconFocusName != null ) {
					factoryTrace.println("iconFocusName = " + iconFocusName);
					wb.setRolloverImage(ImageLoader.loadImagefromClassRoot(iconFocusName));
				}
			}

			// Features are created before the workbench is added to the list, so list order
			// follows the .Next chain.
			createWorkbenchFeatures(wbKey, wb);

			// Add the workbench to the workbenchList that contains all workbench of the current
			// workshop
			workbenchList.addElement(wb);
		}
		
		factoryTrace.println("Create next workbench");

		// create the next workbench of the chain 
		String nextelem = wksProperties.getProperty( wbKey + ".Next");
		// Recursion depth grows with the length of the workbench chain; a cycle in .Next never
		// ends.
		if (nextelem != null)
			createWorkbench(nextelem.trim());

		return wb;
	}
	
	/**
	 *This method creates all accessory of a workbench following the description
 	 * given in the properties file, and attaches them to it.
	 * @param wbKey the workbench ID
	 * @param wb the workbench
	 */
	private void createWorkbenchFeatures( String wbKey , Workbench wb )
	{
		factoryTrace.println("Create top toolbar");

		// Create the Top Toolbar if defined
		String tb = wksProperties.getProperty(wbKey + ".TopToolbar");
		// Toolbar slots are 0 top, 1 left, 2 right and 3 bottom; the right toolbar uses slot 2,
		// the same slot doFinalize's workbench starter is added to.
		if (tb != null) {
			wb.setToolbar(createCmdContainer(tb.trim()), 0);
		} else {
			factoryTrace.println("No top toolbar is defined");
		}

		factoryTrace.println("Create left toolbar");

		// Create the Left Toolbar if defined
		tb = wksProperties.getProperty(wbKey + ".LeftToolbar");
		if (tb != null) {
			wb.setToolbar(createCmdContainer(tb.trim()), 1);
		} else {
			factoryTrace.println("No left toolbar is defined");
		}
			
		factoryTrace.println("Create right toolbar");

		// Create the Right Toolbar if defined
		tb = wksProperties.getProperty(wbKey + ".RightToolbar");
		if (tb != null) {
			wb.setToolbar(createCmdContainer(tb.trim()), 2);
		} else {
			factoryTrace.println("No right toolbar is defined");
		}

		factoryTrace.println("Create bottom toolbar");

		// Create the Bottom Toolbar if defined
		tb = wksProperties.getProperty(wbKey + ".BottomToolbar");
		if (tb != null) {
			wb.setToolbar(createCmdContainer(tb.trim()), 3);
		} else {
			factoryTrace.println("No bottom toolbar is defined");
		}

		factoryTrace.println("Create menubar");

		// Create the Menubar if defined
		tb = wksProperties.getProperty(wbKey + ".Menubar");
		if (tb != null) {
			wb.setMenubar(createCmdContainer(tb.trim()));
		} else {
			factoryTrace.println("No menubar is defined");
		}

		factoryTrace.println("Create contextual menu");

		// Create the Contextual Menu if defined
		tb = wksProperties.getProperty(wbKey + ".ContextualMenu");
		if (tb != null) {
			wb.setCtxMenu(createCmdContainer(tb.trim()));
		} else {
			factoryTrace.println("No contextual menu is defined");
		}
	}

	/**
	 *This method sets the next element of a given command element,
 	 * following the description
 	 * given in the properties file.
	 * @param cmda the command element
	 * @param nextKey the ID of the next element
	 */
	private void setCmdAccessNextElem(CmdAccess cmda, String nextKey)
	{
		// A null element, for example one excluded by the look, ends the chain here, so its
		// following elements are never built.
		if ((cmda == null) || (nextKey == null) )
			return;
			// create the next element to fill in command chain 

			nextKey = nextKey.trim();

			factoryTrace.println("... next item ID is: "+nextKey);

			String nextType = wksProperties.getProperty(nextKey + ".Type");
			if (nextType != null) 
			nextType = nextType.trim();

			// A next ID with no .Type clears the next link; an unknown type leaves it unchanged
			// and is only traced.
			if( nextType == null)
			    cmda.setNext(null);
			else if (nextType.compareTo("CmdContainer") == 0 )
			    cmda.setNext(createCmdContainer(nextKey));
			else if (nextType.compareTo("CmdStarter") == 0 )
			    cmda.setNext(createCmdStarter(nextKey));
			else if(nextType.compareTo("CmdSeparator") == 0 )
			    cmda.setNext(createCmdSeparator(nextKey));
			else factoryTrace.println("... next item is of unknown type: "+nextType);
	}
	

}
