package com.lanvebex.catweb.helpers;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;

import java.awt.Menu;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper dealing with the Application Drivers Resource.
 * In charge of building AWT (menus) arrays.
 *  It queries the Application Driver Resources Manager, via the ApplicationDriverManager class.
 */
public class ApplicationMenuHelper implements ActionListener
{

    ApplicationDriverManager ADM = null;

    Hashtable extensions = new Hashtable();

    Hashtable _types = new Hashtable();

    Hashtable typesasroot = new Hashtable();

    Vector currentPath=new Vector(0);

    private static com.lanvebex.catweb.base.util.Trace trace = com.lanvebex.catweb.base.util.Trace.getInstance("Casta.Infrastructure");

    /**
     * Menu shapes accepted by menusRequested. FLAT leaves out the type-as-root menus.
     */
    public static int HIERARCHICAL = 0;
    public static int FLAT = 1;
    
    /**
     * This holds the selection of the last menu request. actionPerformed dispatches against it, so
     * it must be set before the menu is shown.
     */
    private PELeaf[] current_selection = new PELeaf[0];

	
    /**
	 *  Retrieve and concatenate the corresponding menus associated with the input selection.
     *@param leaves the current selection.
     *@see  ApplicationDriverManager#askFor
     */
    public MenuItem[] menusRequestedFor(PELeaf[] leaves)
    {

	if (ADM == null){
	    ADM = ApplicationDriverManager.getInstance();
	}
	// The selection is saved before building, so item events from this menu act on these leaves.
	current_selection = leaves;
	elementPath ep = ADM.askFor(leaves);

	// The tables are cleared so only items from this build can be dispatched.
	extensions.clear();
	_types.clear();
	typesasroot.clear();

	return getMenus(ep);

    }
    
    /**
     * builds the array of menus; this menu is
     * build for all methods: Type as Root, Type, Document Extension
     * 
     * @param elt
     *            a root element path
     * @see getEXTMenus
     * @see getTYPMenus
     */
    private MenuItem[] getMenus(elementPath elt)
    {

	// The order is extension, then type, then type-as-root. Groups missing from the tree stay
	// empty.
	MenuItem[] tarMenus = new MenuItem[0];
	MenuItem[] typeMenus = new MenuItem[0];
	MenuItem[] extMenus = new MenuItem[0];

	if (elt.getType() == elementPath.Node)
	{
	    if (elt.getChild() != null)
	    {
		elementPath[] child = elt.getChild();
		for (int i = 0; i < child.length; i++)
		{
		    if (child[i].getName().equals("Document_Extension"))
			extMenus = getEXTMenus(child[i].getChild());
		    else if (child[i].getName().equals("TypeAsAssemblyRoot"))
			tarMenus = getTARMenus(child[i].getChild());
		    else if (child[i].getName().equals("Type"))
			typeMenus = getTYPMenus(child[i].getChild());
		}
	    }
	}

	MenuItem[] allMenus = new MenuItem[tarMenus.length + typeMenus.length + extMenus.length];
	for (int i = 0; i < extMenus.length; i++)
	    allMenus[i] = extMenus[i];
	for (int i = 0; i < typeMenus.length; i++)
	    allMenus[i + extMenus.length] = typeMenus[i];
	for (int i = 0; i < tarMenus.length; i++)
	    allMenus[i + extMenus.length + typeMenus.length] = tarMenus[i];

	return allMenus;
    }


    /**
     * Retrieve and concatenate the corresponding menus associated with the
     * current selection. The menu can be hierarchical
     * or flat, in which case the Type as Root menus are left out. 
     * @param leaves The current selection
     *            (PELeaf[])
     * @param menuType What type of menu the retrieval is performed for 
     *            (FLAT or HIERARCHICAL)
     * @return java.awt.MenuItem[]
     */
    public MenuItem[] menusRequested(PELeaf[] leaves, int menuType)
    {

	if (ADM == null)
	{
	    ADM = ApplicationDriverManager.getInstance();
	}
	// As in menusRequestedFor, the selection is kept for later dispatch from actionPerformed.
	current_selection = leaves;
	elementPath ep = ADM.askFor(leaves);

	extensions.clear();
	_types.clear();
	typesasroot.clear();
	return getMenus(ep, menuType);

    }

    /**
     * builds the array of menus; this menu is
     * build for every method (Type as Root, Type, Document Extension ) unless
     * menuType = FLAT, in which case only the Document Extension and Type menu
     * will be generated.
     * 
     * @param elt
     *            a root element path
     * @param menuType
     *            FLAT or HIERARCHICAL
     * @see getEXTMenus
     * @see getTYPMenus
     */
    private MenuItem[] getMenus(elementPath elt, int menuType)
    {

	MenuItem[] tarMenus = new MenuItem[0];
	MenuItem[] typeMenus = new MenuItem[0];
	MenuItem[] extMenus = new MenuItem[0];

	if (elt.getType() == elementPath.Node)
	{
	    if (elt.getChild() != null)
	    {
		elementPath[] child = elt.getChild();

		for (int i = 0; i < child.length; i++)
		{

		    if (child[i].getName().equals("Document_Extension"))
			extMenus = getEXTMenus(child[i].getChild());
		    else if (child[i].getName().equals("TypeAsAssemblyRoot"))
		    {
			// Under FLAT the type-as-root group is never built, so its keys are absent from
			// typesasroot and cannot be dispatched.
			if (menuType == HIERARCHICAL)
			    tarMenus = getTARMenus(child[i].getChild());
		    }
		    else if (child[i].getName().equals("Type"))
			typeMenus = getTYPMenus(child[i].getChild());
		}
	    }
	}

	// tarMenus is still empty under FLAT, so the array holds exactly the extension and type items.
	MenuItem[] allMenus = new MenuItem[tarMenus.length + typeMenus.length + extMenus.length];
	for (int i = 0; i < extMenus.length; i++)
	    allMenus[i] = extMenus[i];
	for (int i = 0; i < typeMenus.length; i++)
	    allMenus[i + extMenus.length] = typeMenus[i];

	if (menuType == HIERARCHICAL)
	{
	    for (int i = 0; i < tarMenus.length; i++)
		allMenus[i + extMenus.length + typeMenus.length] = tarMenus[i];
	}

	return allMenus;
    }

  private MenuItem[] getEXTMenus(elementPath[] ept){return getGenMenus(ept,extensions);}
  private MenuItem[] getTARMenus(elementPath[] ept){return getGenMenus(ept,typesasroot);}
  private MenuItem[] getTYPMenus(elementPath[] ept){return getGenMenus(ept,_types);}
  
  
    /**
	 * builds an array of menus. 1 menu per element path
     * @param arr_ep an array of element paths. 
     * @see CreateMenu
	 */
  private MenuItem[] getGenMenus(elementPath[] arr_ep, Hashtable whichtable) {

    if (arr_ep == null)
      arr_ep = new elementPath[0];
    MenuItem[] arr_mb = new MenuItem[arr_ep.length];

    // The path stack is reset per group, so keys start at that group's root.
    currentPath=new Vector(0);
    
        for(int i=0; i < arr_ep.length; i++){
            Object obj = arr_ep[i].getObject();
            // A non-driver entry becomes a "Problem" item, so the array stays index-aligned with
            // arr_ep.
            if(!(obj instanceof ApplicationDriver)){
                // gros problem
                arr_mb[i] = (new MenuItem("Problem"));
            }
            else{
                arr_mb[i] = CreateMenu(whichtable, arr_ep[i],(ApplicationDriver)obj);
            }
        }
        
    return arr_mb;
  }

  
    /**
	 * builds one menu, registering the driver of each leaf under its full path.
     * @param elt an element path. 
     * @see ApplicationDriver
	 */
  private MenuItem CreateMenu(Hashtable whichtable, elementPath elt, ApplicationDriver AD) {
    MenuItem mb = null;

    // The pushed name is popped at the end. It is part of the key for every leaf below this node.
    currentPath.addElement(elt.getName());

    // A separator is an AWT item labelled "-". It is not registered for dispatch.
    if(elt.getType() == elementPath.SEPARATOR)
	mb = new MenuItem("-");	
    else if(elt.getType() == elementPath.Node) {
      elementPath[] epChilds = elt.getChild();

      if( epChilds == null)
	  epChilds = new elementPath[0];

      MenuItem[] mbChilds = new MenuItem[epChilds.length];

      // The submenu also uses its name as its action command. actionPerformed reads these commands
      // while climbing to build the path.
      mb = new Menu(elt.getName());
      mb.setEnabled(elt.isEnabled());
      mb.setActionCommand(elt.getName());
      mb.addActionListener(this);

          for(int i=0; i < epChilds.length; i++){
            mbChilds[i] = CreateMenu(whichtable,epChilds[i], AD);

	    ((Menu)mb).add(mbChilds[i]);
	    
	  }

	  // The submenu is enabled when at least one child is enabled. This overrides the setEnabled
	  // call made from the node's own flag above. With no children it stays disabled.
	  boolean bto_enable = false;
	  // if at least one child is enabled, enable the menu.
	  for(int i=0; i < epChilds.length; i++)
	      if(epChilds[i].isEnabled()){
		  bto_enable = true;
		  break;
	      }
	  mb.setEnabled(bto_enable);

    } else {
      
      mb = new MenuItem(elt.getName());
      
      mb.setEnabled(elt.isEnabled());
      // The action command is the bare name. The full key is rebuilt from the parent chain on
      // selection.
      mb.setActionCommand(elt.getName());
      mb.addActionListener(this);
   
      // The key is the names joined root first with no separator, such as "File" + "Open" giving
      // "FileOpen". Duplicate joined keys keep the last driver.
      StringBuffer sb=new StringBuffer("");
      for (int i=0; i<currentPath.size(); i++)
        sb=sb.append((String)currentPath.elementAt(i));
  
      whichtable.put(sb.toString(),AD);
      
    }  
    
    

      
    currentPath.removeElementAt(currentPath.size()-1);
    
      
    return mb;
  }

    /**
     * dispatch the action described by a menu path, given from the selected item up to the root.
     * 
     * @param leaves
     *            An array of PELeaf objects that represents the current selections
     *            the root of the menu was performed on
     * @param path
     *            an array of strings that identifies the selected menu item.
     * @see ApplicationDriver#actionSelected
     */
    public boolean actionRequested(PELeaf[] leaves, String[] path)
    {

	boolean found = false;
	int dataX = - 1;

	if (path == null)
	    path = new String[0];
	// The path arrives leaf first from actionPerformed. Walking it backwards makes it root first:
	// ["Open","File"] gives "FileOpen".
	StringBuffer sb = new StringBuffer("");
	// keys are stored root first, the path comes leaf first
	for (int i = 0; i < path.length; i++)
	    sb.append(path[path.length - 1 - i]);

	String Key = sb.toString();
	ApplicationDriver ApplDrv = null;

	// Type-as-root has priority over type, and type over extension. dataX identifies the matched
	// group as 2, 1 or 0.
	if (typesasroot.containsKey(Key))
	{
	    found = true;
	    ApplDrv = (ApplicationDriver) typesasroot.get(Key);
	    dataX = 2;
	} else if (_types.containsKey(Key))
	{
	    found = true;
	    ApplDrv = (ApplicationDriver) _types.get(Key);
	    dataX = 1;
	} else if (extensions.containsKey(Key))
	{
	    found = true;
	    ApplDrv = (ApplicationDriver) extensions.get(Key);
	    dataX = 0;
	}

	if (found)
	{
	    trace.println("-----> Launching in APi Targeted:" + ApplDrv);

	    // The driver receives the path root first, in the same order as the key.
	    String[] newPath = new String[path.length];
	    for(int i = 0; i < newPath.length ; i++)
		newPath[i] = path[path.length - 1 - i];
           
            ApplDrv.actionSelected(dataX, newPath, leaves);

	    return (true);
	} else
	    return (false);

    }

    /**
     * Interface method required of implementers of ActionListener
     * @param event The action event being handled
     */

    public void actionPerformed(ActionEvent event)
    {
	// Each segment is collected from the clicked item up through its parent menus, so the path is
	// leaf first.
	if(event.getSource() instanceof MenuItem ){
	    // traverse the tree to build the path
	    MenuItem menu_item = (MenuItem)event.getSource();
	    Vector vpath = new Vector(0);

	    while(menu_item != null){
		// add it to the vector
		vpath.addElement(menu_item.getActionCommand());

		MenuContainer menu_container = menu_item.getParent();
		// A PopupMenu is the top of the menu and is not part of the path. Any parent that is not a
		// Menu also ends the walk.
		if(menu_container instanceof PopupMenu)
		    // top of hierarchy 
		    menu_item = null;
		else{
		    if(menu_container instanceof Menu)
			menu_item = (Menu)menu_container;
		    else 
			menu_item = null;
		}
	    }
	    
	    // copy string into array
	    String[] path = new String[vpath.size()];
	    // The resulting array is leaf first. actionRequested reverses it.
	    vpath.copyInto(path);

	    // request to the manager
	    actionRequested(current_selection, path);
	}
    }

}
