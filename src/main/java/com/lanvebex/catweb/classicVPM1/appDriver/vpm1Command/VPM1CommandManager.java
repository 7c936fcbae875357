/*
 * Builds and holds the list of menu commands offered on VPM data, and finds the command that
 * matches a selection label, a shortcut string or a key event. One shared instance, created by
 * getCommandManager, loads a properties file once (from the browser code base, else from the
 * classpath) and records the current role, user and session on VPM1CommandItem. It then fills its
 * list from the setting repository, or from the properties file when the repository yields
 * nothing. Each entry becomes a command object created by class name and configured from its keys,
 * or a separator when it has no name. Setting isMenuChanged makes the next GetCompleteMenu call
 * clear and rebuild the list.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * Utility class to manage the command available on the VPM data.
 */
public class VPM1CommandManager
{
	private static Trace        trace       = Trace.getInstance("VPM1CommandManager");
	/**
	 * Static and loaded once, then shared by every instance and by the static Build and
	 * GetProperty methods; those methods need the manager to have been constructed first, since
	 * until then this is still null.
	 */
	private static ExtendedProperties properties  = null;
	/**
	 * Holds command names in the same order as vCustomMenuItems, so index i of both lists refers
	 * to the same command; AddMenuItem appends to both and GetCompleteMenu clears both.
	 */
	private Vector vCustomMenuKeys = new Vector();
	private Vector vCustomMenuItems = new Vector();
	
	/**
	 * Stays null if construction threw, so each later getCommandManager call tries to construct it
	 * again.
	 */
	private static VPM1CommandManager commandManagerObject = null;
	/**
	 * Null unless a repository tag was given; while null, PopulateListFromRepository returns false
	 * and the properties file is used instead.
	 */
	private static SettingRepository menuRepository =null;	
	
	// Flag to force the reload of the menu instead of the cache command
	//  during this session
	public static boolean isMenuChanged=false;
	
	private VPM1CommandManager(String  repositoryFile,String tagRepository) throws IOException
    {
		super();
		  trace.println("VPM1CommandManager::VPM1CommandManager(String filename)");
        // Only the first construction loads the file; any later construction reuses the static
        // properties as they are.
        if (properties == null)
        {
            properties = new ExtendedProperties();
            try
            {
            	String name;
            	if( (BrowserServices.codeBase!=null)&&
            	  (BrowserServices.codeBase.endsWith("/")) )
            	{
            		name = new String(repositoryFile);
            	}
            	else
            	{
            		name = new String("/"+repositoryFile);
            	}
            	URL fileURL = new URL(BrowserServices.codeBase+name);
                if ( fileURL==null)
                {
                    throw new IOException("VPM1CommandManager::VPM1CommandManager() properties : "+repositoryFile+" not found");
                }
                // Any failure here, such as a null code base or an unreachable URL, is caught as a
                // Throwable and leads to the classpath fallback below.
                properties.load(fileURL.openStream());           	
            }
            catch(Throwable t)
            {
            	// Fall back to the properties file packaged with the classes
            	try
            	{
            		// The leading slash makes getResourceAsStream resolve from the classpath root
            		// rather than from this class's package.
            		String name = new String("/"+repositoryFile);
                BufferedInputStream fileURL = new BufferedInputStream(
                                getClass().getResourceAsStream(name));
                if (fileURL == null)
                  trace.println("Buffer null");           
                properties.load(fileURL);
            	}
            	catch(Throwable t1)
            	{
            		t1.printStackTrace();
                    // Reached only when both the URL and the classpath load fail;
                    // getCommandManager catches this and returns null.
                    throw new IOException("VPM1CommandManager::VPM1CommandManager() properties : "+repositoryFile+" not found");
            	}                
            }
        }

        // A null tag leaves the static menuRepository as it was.
        if(tagRepository!=null)
        {
        	menuRepository = SettingRepository.getRepository(tagRepository);   	
        }

        InitializeCurrentRole();
        // Runs after the properties are loaded, because the property path reads them through
        // GetProperty.
        PopulateList();
    }

	private void InitializeCurrentRole()
	{
		trace.println("VPM1CommandManager::GetCurrentRole()");
	   	DataSettingManager          l_dataSettingManager = null;
	    l_dataSettingManager = null;
	   	String currentRole = null;
	   	String currentUser = null;
	   	String currentSession = null;
 		l_dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");		
		currentRole = l_dataSettingManager.get("EnoviaVPM.RoleId");

		CATContext ctxt  = CATContext.getInstance();
		currentUser = ctxt.getUserName();

		currentSession = l_dataSettingManager.get("EnoviaVPM.User");
		// Unless this setting equals "UNKNOWN", the session becomes the context user name; an
		// "UNKNOWN" value is passed on as it is.
		if(currentSession.compareTo("UNKNOWN")!=0)
		{
			currentSession = currentUser;
		}
		// Set statically on VPM1CommandItem, so every command item sees the same role, user and
		// session.
		VPM1CommandItem.setCurrentRole(currentRole, currentUser, currentSession);	
		return ;
	}
	
	private void PopulateList()
	{
		// Parses as (!PopulateListFromRepository())==true, so the properties file is read only
		// when the repository path returns false.
		if(!PopulateListFromRepository()==true)
		{
			PopulateListFromProperty();
		}
	}
	
	/* private functionnqlities
	 */
	
	private void PopulateListFromProperty()
	{
	    trace.println("VPM1CommandManager::PopulateList()");
        // The value lists entry keys, for example "Open, Sep1 Delete", and each token becomes the
        // middle part of keys such as "VPM1CommandItem.Open.Name".
        String commandList = GetProperty("VPM1CommandItem.ActiveCommand");
        if (commandList == null)
        {
        	trace.println("No command defined in properties file !!");
            return;
        }
        // Both a comma and a space split tokens, and empty tokens between adjacent delimiters are
        // skipped.
        StringTokenizer tokenizer = new StringTokenizer(commandList, ", ");
        while (tokenizer.hasMoreElements())
        {
            String commandToken = tokenizer.nextToken().trim();
            // Null results, from a missing class name or a failed instantiation, are left out;
            // separators are added like any other item.
            VPM1CommandItem newCommand = BuildCommandFromIndexProperty(commandToken);
            if (newCommand!=null)
            {
            	AddMenuItem(newCommand);
            }
        }
	}
	
	private boolean PopulateListFromRepository()
	{
		int nIndex;
		int index = 0;

		trace.println("VPM1CommandManager::PopulateListFromRepository");
		if(menuRepository==null)
		{
			return false;
		}
		try
		{
			String tagAddress  = "VPM1CommandItem."+"ActiveCommand";
			// Here ActiveCommand is a count, not a list: a value of 3 reads entries "0", "1" and
			// "2".
			index     = menuRepository.readInt(tagAddress);
		}
		catch (SettingException eException)
		{
			System.out.println("The repository '"+menuRepository+"' could not read, so will load menu from properties file");
			return false;
		}
		// A zero or negative count returns false, so the properties file is used.
		if (index <= 0)
		{
			System.out.println("No menus found in repository '"+menuRepository+"', so will load menu from properties file");
			return false;
		}

		for (nIndex=0 ; nIndex<index;nIndex++)
		{
			VPM1CommandItem newCommand = BuildCommandFromIndexRepository(String.valueOf(nIndex));
			if (newCommand!=null)
			{
       			AddMenuItem(newCommand);
			}
		}
		return true;
    }
	
	/**
	 * Reads every key for one entry from the properties file and returns a configured command, a
	 * separator, or null when the entry cannot become a command.
	 */
	public static VPM1CommandItem BuildCommandFromIndexProperty(String index)
	{
		String c_ClassName = null;
		String c_Name=null;
        String c_Icon = null;
        String c_MenuPath=null;
        String c_ObjectDepth=null;
        String c_ServerLevel=null;
        String c_MultiSelection = null;
        String c_ObjectTypes = null;
        String c_AuthorizedRoles = null;
        String c_ForbiddenRoles = null;
        String c_KeyboardShortcut = null;
		VPM1CommandItem commandItem = null;

		// Read all values for corresponding index
        c_ClassName = GetProperty("VPM1CommandItem."+index+".ClassName");
        c_Name = GetProperty("VPM1CommandItem."+index+".Name");
        c_Icon = GetProperty("VPM1CommandItem."+index+".Icon");
        c_MenuPath = GetProperty("VPM1CommandItem."+index+".MenuPath");
        c_ObjectDepth = GetProperty("VPM1CommandItem."+index+".ObjectDepth");
        c_ServerLevel = GetProperty("VPM1CommandItem."+index+".ServerLevel");
        c_MultiSelection = GetProperty("VPM1CommandItem."+index+".MultiSelection");
        c_ObjectTypes = GetProperty("VPM1CommandItem."+index+".ObjectTypes");
        c_AuthorizedRoles = GetProperty("VPM1CommandItem."+index+".AuthorizedRoles");
        c_ForbiddenRoles = GetProperty("VPM1CommandItem."+index+".ForbiddenRoles");
        c_KeyboardShortcut = GetProperty("VPM1CommandItem."+index+".KeyboardShortcut");

        // A missing or blank name makes a separator, placed under MenuPath when given, else under
        // an empty path.
        if ( (c_Name ==null)||  (c_Name.trim().length()==0) )
        {
        	// other case the value is null we consider this as a separator
        	if (c_MenuPath!=null)
        	{
        		return VPM1CommandItem.GetCommandSeparator(c_MenuPath);
        	}
        	else
        	{
        		return VPM1CommandItem.GetCommandSeparator("");
        	}
        }
        
        // Instanciate the custom class into the corresponding command
        if  ((c_ClassName!=null)&&(c_ClassName.trim().length()>0))
    	{
        	commandItem = createItemFromClassName(c_ClassName);
    	}
    	else
    	{
    		// We do not have a valid class name
    		// we do not want to manage command only defined with name.
    		return null;
    	}    	
    	
    	if (commandItem==null)
    	{
    		return null;
    	}

    	// Populate the rendering info ( icon and menu path'
        if (c_Icon!=null)
        {
        	commandItem.setIconPath(c_Icon);
        }
        if (c_MenuPath !=null)
        {
        	commandItem.setMenuPath(c_MenuPath);
        }
    	// Populate the condition info        
        if (c_ObjectDepth !=null)
        {
        	// ObjectDepth, MultiSelection and ObjectTypes must be integers; parseInt throws
        	// NumberFormatException on other text, which is not caught in this class.
        	commandItem.setObjectDepth(Integer.parseInt(c_ObjectDepth));
        }
        if (c_ServerLevel !=null)
        {
        	commandItem.setServerLevel(c_ServerLevel);
        }

        // Populate the user input information
        if (c_MultiSelection!=null)
        {
        	commandItem.setMultiSelection( Integer.parseInt(c_MultiSelection));
        }
        
        // Populate the condition for display
        if (c_ObjectTypes != null)
        {
        	commandItem.setObjectTypes( Integer.parseInt(c_ObjectTypes));
        }
        if (c_AuthorizedRoles != null )
        {
        	commandItem.setAuthorizedRoles(c_AuthorizedRoles);
        }
        if (c_ForbiddenRoles != null )
        {
        	commandItem.setForbiddenRoles(c_ForbiddenRoles);
        }
        if (c_KeyboardShortcut != null)
        {
        	commandItem.setKeyShortcutString(c_KeyboardShortcut);
        }        
		trace.println(" *** adding menu");
		return commandItem;		
	}
	
	/**
	 * Same rules as BuildCommandFromIndexProperty, but values come from the repository; a key that
	 * cannot be read gives null and is treated as absent.
	 */
	public static VPM1CommandItem BuildCommandFromIndexRepository(String index)
	{
		String c_ClassName = null;
		String c_Name;
        String c_Icon;
        String c_MenuPath=null;
        String c_ObjectDepth=null;
        String c_ServerLevel=null;
        String c_MultiSelection;
        String c_ObjectTypes;
        String c_AuthorizedRoles;
        String c_ForbiddenRoles;
        String c_KeyboardShortcut;
		VPM1CommandItem commandItem = null;

		// Read all values for corresponding index
        ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".MenuID");
        c_ClassName = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".ClassName");
        c_Name = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".Name");
        c_Icon = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".Icon");
        c_MenuPath = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".MenuPath");
        c_ObjectDepth = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".ObjectDepth");
        c_ServerLevel = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".ServerLevel");
        c_MultiSelection = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".MultiSelection");
        c_ObjectTypes = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".ObjectTypes");
        c_AuthorizedRoles = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".AuthorizedRoles");
        c_ForbiddenRoles = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".ForbiddenRoles");
        c_KeyboardShortcut = ReadStringFromRepository(menuRepository, "VPM1CommandItem."+index+".KeyboardShortcut");

        if ( (c_Name ==null)||  (c_Name.trim().length()==0) )
        {
        	// other case the value is null we consider this as a separator
        	if (c_MenuPath!=null)
        	{
        		return VPM1CommandItem.GetCommandSeparator(c_MenuPath);
        	}
        	else
        	{
        		return VPM1CommandItem.GetCommandSeparator("");
        	}
        }
        
        // Instanciate the custom class into the corresponding command
        if  ((c_ClassName!=null)&&(c_ClassName.trim().length()>0))
    	{
        	commandItem = createItemFromClassName(c_ClassName);
    	}
    	else
    	{
    		// We do not have a valid class name
    		// we do not want to manage command only defined with name.
    		return null;
    	}    	
    	
    	if (commandItem==null)
    	{
    		return null;
    	}
    	// Populate the rendering info ( icon and menu path'
        if (c_Icon!=null)
        {
        	commandItem.setIconPath(c_Icon);
        }
        if (c_MenuPath !=null)
        {
        	commandItem.setMenuPath(c_MenuPath);
        }
    	// Populate the condition info        
        if (c_ObjectDepth !=null)
        {
        	commandItem.setObjectDepth(Integer.parseInt(c_ObjectDepth));
        }
        if (c_ServerLevel !=null)
        {
        	commandItem.setServerLevel(c_ServerLevel);
        }

        // Populate the user input information
        if (c_MultiSelection!=null)
        {
        	commandItem.setMultiSelection( Integer.parseInt(c_MultiSelection));
        }
        
        // Populate the condition for display
        if (c_ObjectTypes != null)
        {
        	commandItem.setObjectTypes( Integer.parseInt(c_ObjectTypes));
        }
        if (c_AuthorizedRoles != null )
        {
        	commandItem.setAuthorizedRoles(c_AuthorizedRoles);
        }
        if (c_ForbiddenRoles != null )
        {
        	commandItem.setForbiddenRoles(c_ForbiddenRoles);
        }
        if (c_KeyboardShortcut != null)
        {
        	commandItem.setKeyShortcutString(c_KeyboardShortcut);
        }        
		return commandItem;		
	}
	
	public static String GetProperty(String keyName)
	{
		trace.println("VPM1CommandManager::GetProperty("+keyName+")");
        // Fails with a NullPointerException if called before any manager has loaded the
        // properties.
        return properties.getProperty(keyName);
	}
	
	public VPM1CommandItem[] GetCompleteMenu()
	{
	    trace.println("VPM1CommandManager::GetCompleteMenu()");
	    
	    // A set flag clears both lists and repeats the repository-then-properties loading, then
	    // resets the flag so later calls reuse the result.
	    if(isMenuChanged==true)
	    {
	    	vCustomMenuKeys.clear();
	    	vCustomMenuItems.clear();
	    	PopulateList();
	    	isMenuChanged=false;
	    }
	    
        // Returns a new array on each call, so changing it does not change the manager's list,
        // though the items themselves are shared.
        VPM1CommandItem[] completeMenu = new VPM1CommandItem[vCustomMenuItems.size()];
        for (int i=0; i<vCustomMenuItems.size();i++)
        {
        	completeMenu[i] = (VPM1CommandItem)vCustomMenuItems.elementAt(i);
        }
        return completeMenu;
	}

	private void AddMenuItem(VPM1CommandItem commandItem)
	{
		trace.println("VPM1CommandManager::AddMenuItem()");
		vCustomMenuKeys.add(commandItem.getName());
		vCustomMenuItems.add(commandItem);
		return;
	}

	/**
	 * Returns the shared VPM1CommandManager instance, creating it on
	 * first use.
	 * @return VPM1CommandManager
	 */
	public static VPM1CommandManager getCommandManager()
	{
		trace.println("VPM1CommandManager::getCommandManager()");
		try
		{
			// Created lazily on first use; if construction throws IOException the field stays null
			// and this call returns null.
			if (commandManagerObject == null)
			{
				commandManagerObject = new VPM1CommandManager("VPM1CommandManager.properties","VPM1CommandRepository");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		trace.println("returning command manager " + commandManagerObject);
		return commandManagerObject;
	}
	
	
	public VPM1CommandItem GetCommandItemFromLabel(String []selection,PELeaf leaf[])
	{
		VPM1CommandItem currentItem = null;
		// Returns the first item in load order whose selection check and display check both pass,
		// or null.
		for(int nIndex =0; nIndex<vCustomMenuItems.size(); nIndex++)
		{
			currentItem = (VPM1CommandItem)vCustomMenuItems.elementAt(nIndex);
			trace.println(" *** menuItem.getName() " +currentItem.getName());
			if( (currentItem.AmISelected(selection))&&
				(currentItem.IsDisplayableFor(leaf)))
			{
				return currentItem;
			}			
		}
		/* Not found */			
		return null;
	}


	public VPM1CommandItem GetCommandItemFromShortcut(String shortcut,int id,PELeaf leaf[])
	{
		trace.println("VPM1CommandManager::GetCommandItemFromShortcut = " +shortcut+" "+id);
		// A null or empty shortcut returns null at once, without scanning the list.
		if( (shortcut==null)||(shortcut.length()==0) )
		{
			return null;
		}		
		VPM1CommandItem currentItem = null;
		for(int nIndex =0; nIndex<vCustomMenuItems.size(); nIndex++)
		{
			currentItem = (VPM1CommandItem)vCustomMenuItems.elementAt(nIndex);
			trace.println(" *** menuItem.getName() " +currentItem.getName());
			// The id selects which of the item's shortcuts is compared; items without one are
			// skipped, and a match needs exact string equality plus the display check.
			String keyToTest = currentItem.getKeyShortcut(id);
			if( (keyToTest!=null)&&(keyToTest.length()!=0) )
			{
				if( (keyToTest.compareTo(shortcut)==0)&&
					(currentItem.IsDisplayableFor(leaf)))
				{
					return currentItem;
				}				
			}			
		}
		/* Not found */			
		return null;
	}	
	
	public VPM1CommandItem GetCommandItemFromKeyEvent(KeyEvent keyEvent,int id,PELeaf leaf[])
	{
		trace.println("VPM1CommandManager::GetCommandItemFromKeyEvent = " +keyEvent+" "+id);		
		KeyStroke ks = KeyStroke.getKeyStrokeForEvent(keyEvent);
		String s = ks.toString();
		trace.println("eventShortcut received = "+s);
		// Only the Ctrl modifier is kept when matching shortcuts
		int modifiers = keyEvent.getModifiers();
		// Keeps only the Ctrl bit, so Ctrl+Shift+S and Ctrl+S give the same keystroke string and
		// match the same command.
		modifiers &= KeyEvent.CTRL_MASK ;
		ks=KeyStroke.getKeyStroke(keyEvent.getKeyCode(),modifiers);
		s = ks.toString();
		trace.println("eventShortcut computed= "+s);		
		VPM1CommandItem currentItem = null;
		for(int nIndex =0; nIndex<vCustomMenuItems.size(); nIndex++)
		{
			currentItem = (VPM1CommandItem)vCustomMenuItems.elementAt(nIndex);
			trace.println(" *** menuItem.getName() " +currentItem.getName());
			String keyToTest = currentItem.getKeyShortcut(id);
			if( (keyToTest!=null)&&(keyToTest.length()!=0) )
			{
				if( (keyToTest.compareTo(s)==0)&&
					(currentItem.IsDisplayableFor(leaf)))
				{
					return currentItem;
				}				
			}			
		}
		/* Not found */			
		return null;
	}	
	// Creation from a class name
	public static VPM1CommandItem createItemFromClassName(String classNamePath)
	{
		VPM1CommandItem item = null;
		trace.println("creating class = "+classNamePath);
		try
		{
			// The class must be loadable from here, have a public no-argument constructor and
			// extend VPM1CommandItem; any failure, including a ClassCastException, returns null.
			Class cls = Class.forName(classNamePath);
			trace.println("cls = "+cls);
			item =  (VPM1CommandItem)cls.newInstance();
		}
		catch (Exception e)
		{
			item = null;
			trace.println(" cannot create classe handler - class skiped = "+classNamePath);
			e.printStackTrace();
		}
		return item; 
	}	

	private  static String ReadStringFromRepository
		    (SettingRepository menuRepository,String tag)
	{
		trace.println("VPM1CommandManager::ReadStringFromRepository");
		trace.println(" reading ["+tag+"]");
		try
		{
			// The parameter shadows the static menuRepository; a SettingException is logged and
			// gives null.
			String value     = menuRepository.readString(tag);
			trace.println(" value   ["+value+"]");
			return value;
		}
		catch (SettingException eException)
		{
			trace.println("Cannot read  '"+tag+"' in the repository '"+
					menuRepository.getRepositoryName()+"'");
		}
		return null;
	}


}
