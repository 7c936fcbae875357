package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandManager;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the right-click menus for "Classic VPM1" leaves in the Navigator and runs the chosen
 * command on the saved selection.
 */
public class VPMCommandApplicationDriver implements ApplicationDriver
{
  /**
   * Trace
   */
  private static Trace trace = Trace.getInstance("VPMCommandApplicationDriver");

  /**
   * Status an application driver can have. Beginning value is 'Begin'.
   */
  private String status = "Begin";

  /**
   * Label of the driver shown on the navigation pane.
   */
  private String label = "";

  /**
   * The main interface to the security.
   */
  private SecurityIF interfaceSecurity = null;

  /**
   * Boolean used to decide if the navigator must display the command that havn't the good security or not...
   */
  private boolean SecurityDisplayMode = true;

  public String[] temp_arr = null;

  public String current_value = "";
  
  private Hashtable theComputedMenus = new Hashtable();
  
  private VPMItemManager VPMItemMgr = null;
  InformationObject InfObj = null;
  Frame frame = null;
  BrowserServices BS;

  /**
   * Constructor of the application driver.
   */
  public VPMCommandApplicationDriver()
  {
    // The driver is registered as a publisher as soon as it is constructed, before start has set
    // any of its fields.
    Hookup.addPublisher(this);
    trace.println("VPMCommandApplicationDriver::VPMCommandApplicationDriver");
  }

  /**
   * Method start initialises the driver with the given information object.
   * 
   */
  public void start(InformationObject pInfObj)
  {
	trace.println("VPMCommandApplicationDriver Driver Is Starting");
	InfObj = pInfObj;
	interfaceSecurity = new defaultSecurityIFImpl();
	frame = (Frame)InfObj.getProperty("Frame");
	BS = BrowserServices.getBrowserServices();
    // When true, items that pass the display check but fail the security check are still added to
    // menus.
    SecurityDisplayMode = vpmSettingsServices.isDisplaySecurityFilteredCmdRequired();
    // VPMItemMgr stays null until start runs, so the addItem methods need start to have been
    // called first.
    VPMItemMgr = VPMItemManager.getInstance(InfObj);
    trace.println("VPMCommandApplicationDriver Has started");
  }

  public String getName()
  {
    return new String("VPMCommandApplicationDriver");
  }

  /**
   * Allows to get the label (i.e.: name) of the application driver which shown
   * on the navigation pane.
   * 
   * @return label The name shown on the navigation pane.
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * Set a new label to the application driver.
   * 
   * @param label
   *          The new label.
   */
  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * Returns the status of the application driver.
   * 
   * @return String
   */
  public String getStatus()
  {
    return status;
  }

  /**
   * Sets a new status for the application driver.
   * 
   * @param newStatus
   *          The new status.
   */
  public void setStatus(String newStatus)
  {
    status = newStatus;
  }

  /**
   * Method getSecurityIF.
   * 
   * @return SecurityIF to contact the security API.
   */
  public SecurityIF getSecurityIF()
  {
    return interfaceSecurity;
  }

  /**
   * Tells whether the license used for the Navigator is OK.
   * 
   * @return boolean TRUE if the status is Ok, otherwise FALSE.
   */
  public boolean isLicensingOK()
  {
    return true;

  }

  /**
   * getSupportedFor(int type) tells whether the application driver supports
   * the given type or not.
   * 
   * @param type
   *          indicates which method is asked for (i.e.: ASKMANY, ASKONE,
   *          ACTION...)
   * @return array of String. If null is returned, the application driver
   *         doesn't support the type asked for. If an array od one element
   *         String[0] is replace by "" is returned then all resources are
   *         assumed ok. To be able to see detailed applicable types, a string
   *         array with the driver types that are "ok" should be returned.
   */
  public String[] getSupportedFor(int type)
  {
    String[] temp;
    trace.println("VPMCommandApplicationDriver::getSupportedFor");
    // Only type 1 advertises resources ("Casta.All"); every other type gets an empty array.
    if (type == 0)
    {
      return new String[0];
    }
    else if (type == 1)
    {
      temp = new String[1];
      temp[0] = "Casta.All";
      return temp;
    }
    else if (type == 2)
    {
      return new String[0];
    }
    // Else
    else
    {
      return new String[0];
    }
  }

  /**
   * Tells if the item selected in navigator can be done in multi selection
   * for the type passed as argument.
   * 
   * @param type
   *          The type that allows multi selection.
   * @return boolean TRUE if allows multi selection, otherwise FALSE;
   */
  public boolean allowsMultiSelection(int type)
  {
    trace.println("VPMCommandApplicationDriver::allowsMultiSelection");
    if (type == 0)
    {
      return false;
    }
    else if (type == 1)
    {
      return true;
    }
    else if (type == 2)
    {
      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Method askFor returns the dynamic menu for the selected leaf.
   * 
   * @param type
   *          The type asked for.
   * @param leaves
   *          Selection items when right clicking in Navigator.
   * @return the menu items, or null if there is no menu.
   */
  public elementPath[] askFor(int type, PELeaf[] leaves)
  {
    trace.println("VPMCommandApplicationDriver::askFor(type = " + type + ")");
    // This trace reads leaves[0] before any check, so an empty or null array throws here.
    trace.println(" selection = " + leaves.length + ", " + leaves[0]);
    elementPath[] _father = null;
    if (type == 0)
      return null;
    else if (type == 2)
    {
      return null;
    }
    // From here on only type 1 builds a menu; the earlier returns for 0 and 2 give the same null
    // as any other type.
    if (type != 1)
    {
      return null;
    }
    // Selection length
    if ( (leaves.length >= 1) && (leaves[0] != null))
    {
      // Driver types
      String typeDriver = leaves[0].getType().getDriverTypeUuid();
      // A null driver type uuid is allowed through; the driver name check below still applies.
      if ( (typeDriver != null) && (!typeDriver.equals("Classic VPM1")))
        return null;
      // Driver names
      if (!leaves[0].getFrom().getName().equals("Classic VPM1"))
        return null;
      // As it is in ASKONE, consider only selection for the first leaf
      if (!vpmDataServices.isActive(leaves[0].getFrom(), true))
        return null;

      String oldTypeDriver = leaves[0].getType().getName();

      trace.println(" typeUuid = "
          + leaves[0].getType().getDriverTypeUuid());

      String theMenuKey = null;
      if (leaves.length == 1)
      {
        String theEnv = leaves[0].getUuid().getEnv();
        Vector v = new Vector();
        // The vector is always empty here, so position is 0 when the leaf has a father and -1
        // otherwise.
        int position = -1;
        if (leaves[0].getFather()!=null){
        	position = v.size();
        }
        // Example: env "E1", type "Part", with a father gives the key "E1.Part.0".
        theMenuKey = theEnv + "." + oldTypeDriver + "." + position;
      }

      trace.println(" theMenuKey = " + theMenuKey);
      VPM1CommandItem[] pCmdItemList = null;
      Vector _myChilds = new Vector();
      VPM1CommandManager _myCommandManager = VPM1CommandManager
          .getCommandManager();

      if (_myCommandManager != null)
      {
        pCmdItemList = _myCommandManager.GetCompleteMenu();

        // Each item is tested on its own, so one item that throws is skipped and the rest of the
        // menu is still built.
        for (int i = 0; i < pCmdItemList.length; i++)
        {
          try {
	          if ( pCmdItemList[i].IsDisplayableFor(leaves) ) {
	            AddCustomMenuItem(pCmdItemList[i], _myChilds );
	          }
	        } catch(Throwable e) 
	        {
	          e.printStackTrace();
	        }
        }
      }

      // Cleaning drops empty sub-menus and redundant separators before the array is handed back.
      cleanMenu(_myChilds);
      trace.println("Returning _father");
      _father = new elementPath[_myChilds.size()];
      _myChilds.copyInto( _father);

      // Only single selections are cached; a multi-selection menu has no key and is only returned.
      if (theMenuKey != null)
      {
        theComputedMenus.put(theMenuKey, _father);

      }
    }
    return _father;
  }

  /**
   * actionSelected method to be used with ACTION, it is a path to a leaf
   * located in menu structure.
   * 
   * @param type
   *          The type of the action.
   * @param path
   *          Path to the selected menu item.
   * @param selection
   *          Selection items when right clicking in Navigator.
   * @return boolean Returns TRUE if the program succeeds in finding the path
   *         and window.
   */
  public boolean actionSelected(int type, String[] path, PELeaf[] selection)
  {
    trace.println("VPMCommandApplicationDriver::actionSelected");
    trace.println(" path      = " + path);
    trace.println(" selection = " + selection + ", Nb selection = "
        + (selection == null ? -1 : selection.length));
    trace.println(" ");
    if (path == null)
      return false;
    if (selection == null)
      return false;

    // Save the Navigator Selection
    dataObjectStore.put(vpmTreeServices.selectionKey, selection);

    VPM1CommandManager _myCommandManager = VPM1CommandManager
        .getCommandManager();
    if (_myCommandManager != null)
    {
      VPM1CommandItem m = _myCommandManager.GetCommandItemFromLabel(path,selection);

      /**
       * Launch the command with the good selection.
       */
      if (m != null)
      {
        /**
         * Case where the multi-selection is one by one.
         */
        if (m.getMultiSelection() == 1)
        {
          PELeaf[] _sel = new PELeaf[1];
          _sel[0] = selection[0];
          m.Run(_sel, path);

          // Launch already done
        }

        else if ( (m.getMultiSelection() == 2) || (m.getMultiSelection() == 0))
        {
          int nbElt = selection.length;

          for (int i = 0; i < nbElt; i++)
          {
            PELeaf[] _sel = new PELeaf[1];
            _sel[0] = selection[i];
            m.Run(_sel, path);
          }

          // Launch already done
        }
        /**
         * Case where the multi-selection is group.
         */
        else if (m.getMultiSelection() == 3)
        {
          m.Run(selection, path);
        }
        else
        {
          return false;
        }
        return true;
      }
    }

    return false;
  }

  /**
   * Method addSeparator to add a separator in menu, if and only if, there is no
   * separator already as the last child.
   * 
   * @param _father
   */
  public void addSeparator(elementPath _father)
  {
    // To add a separator on a menu, there must already exist any structure.
    elementPath[] v = _father.getChild();

    // A null or empty child list gets no separator, so a menu never starts with one.
    if ( (v != null) && (v.length > 0))
    {
      int size = v.length;
      // Verify that the last child is not already a separator!
      if (v[size - 1].getType() != elementPath.SEPARATOR)
      {
        // All is OK, now add a separator.
        elementPath[] _child = new elementPath[size + 1];
        System.arraycopy(v, 0, _child, 0, size);
        _child[size] = new elementPath(elementPath.SEPARATOR);
        _father.setChild(_child);
      }

    }

    return;
  }

  /**
   * addMenu adds the menu item to the vector if and only if it is enabled,
   * a leaf or a separator.
   * 
   * @param _father
   * @param Menu
   */
  public void addMenu(elementPath _father, Vector Menu)
  {
      trace.println(" >>>>>>>>>>>>>>>>>>>>>>>");
      // A disabled node is dropped, but leaves and separators are always added whatever their
      // enabled flag.
      trace.println("\t addMenu("+_father.getName()+") / type = "+_father.getType()+", enable = "+_father.isEnabled(), 4);
      if (_father.isEnabled() || (_father.getType()==elementPath.Leaf) || 
        (_father.getType()==elementPath.SEPARATOR))
      {
        Menu.addElement(_father);
      }
  }

  
  private void addItemToVector( String key, Vector dataVector, PELeaf[] selection ) 
  {
    trace.println("VPMCommandApplicationDriver::addItemToVector");
    // status[0] decides whether the item is shown at all; status[1] is the security result,
    // checked only when status[0] is true.
    boolean[] status = VPMItemMgr.getStatus(key, selection);
    if ( status[0] ) 
    {
      if ( status[1] ) 
      {
        dataVector.addElement((elementPath)VPMItemMgr.get(key));
      } else if ( SecurityDisplayMode )
      {
        dataVector.addElement((elementPath)VPMItemMgr.get(key));
      }
    }
  }
  
  public void addItem( String key, Vector dataVector, PELeaf[] selection ) 
  {
    trace.println("VPMCommandApplicationDriver::addItem 1 ("+VPMItemMgr.get(key).getLabel()+")", 4);
    addItemToVector(key, dataVector, selection);
  }

  public void addItem( String key, elementPath _father, PELeaf[] selection ) 
  {
    trace.println("VPMCommandApplicationDriver::addItem 2 ("+VPMItemMgr.get(key).getLabel()+")", 4);
    String keys[] = new String[1];
    keys[0] = key;
    addItem(keys,_father,selection);
  }

  public void addItem( String keys[], elementPath _father, PELeaf[] selection ) 
  {
    trace.println("VPMCommandApplicationDriver::addItem 3", 4);
    elementPath[] child = _father.getChild();
    Vector dataVector = new Vector();
    // Assumes the father already has a non-null child array; a null array throws here.
    for ( int i=0; i < child.length; i++ ) 
    {
      dataVector.addElement(child[i]);
    }
    for ( int i=0; i < keys.length; i++ ) {
      trace.println("=======================");
      trace.println("addItem("+VPMItemMgr.get(keys[i]).getLabel()+")", 4);
      addItemToVector(keys[i],dataVector,selection);
    }
    elementPath[] Menu = new elementPath[dataVector.size()];
    dataVector.copyInto(Menu);
    _father.setChild(Menu);
    // The father is enabled only when it ends up with at least one child, either existing or
    // added.
    _father.setEnabled(dataVector.size() > 0);
    
  }

  public void addItem( elementPath _Item[], elementPath _father ) 
  {
    trace.println("VPMCommandApplicationDriver::addItem 4", 4);
    elementPath[] child = _father.getChild();
    Vector dataVector = new Vector();
    for ( int i=0; i < child.length; i++ ) {
      dataVector.addElement(child[i]);
    }
    for ( int i=0; i < _Item.length; i++ ) {
      dataVector.addElement(_Item[i]);
    }
    elementPath[] Menu = new elementPath[dataVector.size()];
    dataVector.copyInto(Menu);
    _father.setChild(Menu);
  }

  /**
   *  Callback notified when a save in file is finished.
   */
  protected class DownloadCompleted implements transferCompletedIF2
  {
    private Trace trace2 = Trace.getInstance("VPMCommandApplicationDriver::DownloadCompleted");

    private PELeaf myLeaf = null;
    private String myPath = null;
    private int myStatus = 0;

    public DownloadCompleted ( PELeaf l, String p )
    {
      trace2.println("VPMServicesApplicatonDriver::DownloadCompleted::DownloadCompleted");
      myLeaf = l;
      myPath = p;
    }


    public int getStatus() {
      trace2.println("VPMServicesApplicatonDriver::DownloadCompleted::getStatus");
      trace2.println("status = "+myStatus);
      return myStatus;
    }

    public void completed()
    {
      trace2.println("VPMServicesApplicatonDriver::DownloadCompleted::completed");
      localDownloadCompleted(true);
    }

    public void addTransferServicesIF(transferServicesIF pTransferSVCIF)
    {
    }
    /**
     * Status 0 counts as success; any other value is reported as an error.
     */
    public void completed( int pStatus )
    {
      trace2.println("VPMServicesApplicatonDriver::DownloadCompleted::completed = "+pStatus);
      myStatus = pStatus;
      localDownloadCompleted((pStatus == 0 ) ? true : false );
    }

    private void localDownloadCompleted(boolean pStatus)
    {
      trace2.println("VPMServicesApplicatonDriver::DownloadCompleted::localDownloadCompleted Status = "+pStatus);
      
      String theURL = "";
      
      theURL += "&DownloadTitle=" + VPM1DriverLanguage.getWidgetsString("SaveInFileTitle_Str");
      if (pStatus) {
        theURL += "&ShortErrorMessage=OK"; 
        theURL += "&LongErrorMessage=" + 
              VPM1DriverLanguage.getWidgetsString("SaveInFileSuccess_Str") + 
              " " + myPath;
      } else {
        theURL += "&ShortErrorMessage=KO"; 
        theURL += "&LongErrorMessage=" + 
                  VPM1DriverLanguage.getWidgetsString("SaveInFileError_Str") + 
                  " " + myPath;
      }
      // The key uses the current time, so two completions in the same millisecond share one key.
      String theSelectionKey =  new String("temp"+String.valueOf(System.currentTimeMillis()));
      dataObjectStore.put(theSelectionKey,myLeaf);
      // The result parameters are appended after the base URL of the "SaveInFile_Str" item.
      theURL = VPMItemMgr.get("SaveInFile_Str").getURL(theSelectionKey,myLeaf)+ theURL;
      trace2.println("DownloadCompleted / theURL = "+theURL);
      new ApplicationPortalURLHelper().firePortalURLEvent(theURL);
    }
  } // End of Inner Class DownloadCompleted

  
  
  private void AddCustomMenuItem(VPMCustomMenuItem pItem, Vector _myChilds)
  {
    trace.println("VPMCommandApplicationDriver::AddCustomMenuItem");
    String cleanedMenuPath = pItem.getMenuPath();
    
    // An item with no menu path goes at the top level, under the same enabled, leaf or separator
    // rule as addMenu.
    if ( (cleanedMenuPath==null) || (cleanedMenuPath.trim().length()<1) )  {
      if ( pItem.isEnabled() || (pItem.getType()==VPMCustomMenuItem.Leaf) || 
        (pItem.getType()==VPMCustomMenuItem.SEPARATOR) )
      {
        _myChilds.addElement(pItem);
      }
      return;
    }
    StringTokenizer st = new StringTokenizer(cleanedMenuPath,"/");
    int numberOfMenus = st.countTokens();
    elementPath _father = null;
    
    elementPath[] _children  = new elementPath[_myChilds.size()];
    _myChilds.copyInto(_children );
    for (int i=0; i < numberOfMenus; ++i) {
      boolean found = false;
      
      String menuLabel = st.nextToken();
      // Each path segment is a resource key that is translated before it is compared with existing
      // menu names.
      menuLabel = VPM1CommandLanguage.getWidgetsString(menuLabel).trim();
      int j = 0;
      // An empty translated label is never matched, and it also prevents the missing sub-menus
      // from being created.
      while ( !found && (menuLabel.length()!=0) && (j < _children.length) ) {
        if ( (_children[j].getName()!=null) && (_children[j].getName().equals(menuLabel)) ) {
          found = true;
          _father = _children[j];
          _children = _children[j].getChild();
        } else {
          j++;
        }
      }
      // From the first segment with no match, every remaining segment becomes a new node, then the
      // item is put under the deepest one.
      if ( !found && (menuLabel.length()!=0) ) {
        // Create the missing sub-menus down to the item
        for (int k=i; k < numberOfMenus; ++k) {
          if ( _father == null ) {
            _father = new elementPath(menuLabel,elementPath.Node);
            _myChilds.addElement(_father);                        
          } else {
            elementPath child = new elementPath(menuLabel,elementPath.Node);
            AddChild(_father, child);
            _father = child;
          }
          if ( st.hasMoreTokens() ) {
            menuLabel = st.nextToken();
            menuLabel = VPM1CommandLanguage.getWidgetsString(menuLabel).trim();
          }
        }
        AddChild(_father, pItem);
        return;
      } else {
        // When every segment matches an existing node, the item goes under the last match.
        if (i == numberOfMenus-1) {
          AddChild(_father, pItem);
        }
      }
    }
  }
  
  /**
   * Add a new Item (menu or command) to the parent menu
   * @param _father
   * @param Item
   */
  private void AddChild(elementPath _father, elementPath Item){
    trace.println("VPMCommandApplicationDriver::AddChild");
    elementPath[] child = _father.getChild();
    Vector v = new Vector();
    // A null child array is treated as empty, so a new node can take its first child.
    for ( int i=0; (child!=null) && ( i < child.length); i++ ){
      v.addElement(child[i]);
    }
    v.addElement(Item);
    elementPath[] Menu = new elementPath[v.size()];
    v.copyInto(Menu);
    _father.setChild(Menu);
  }
  
  public void cleanSubMenu( elementPath _father ) {
    trace.print("VPMCommandApplicationDriver::cleanSubMenu");
    elementPath[] _children = _father.getChild();
    Vector _myChilds = new Vector();
    for (int i = 0; i < _children.length; i++) {
      _myChilds.addElement(_children[i]);
    }
    cleanMenu(_myChilds);
    elementPath[] Menu = new elementPath[_myChilds.size()];
    _myChilds.copyInto(Menu);
    _father.setChild(Menu);
	}
	
  public void cleanMenu(Vector _myChilds) {
    trace.print("VPMCommandApplicationDriver::cleanMenu");
    int previousItemType = -1;
    // Walking backwards means removals at i do not shift the items still to be visited.
    for (int i = _myChilds.size() - 1; i >= 0; --i) {
      elementPath _current = (elementPath) _myChilds.elementAt(i);
      int currentType = _current.getType();
      
      if (_current.getType()== elementPath.Node)
      {
        cleanSubMenu(_current);
        // A sub-menu is cleaned first and then removed if nothing is left in it.
        if( (_current.getChild()==null) || (_current.getChild().length == 0 ) ) {
          _myChilds.remove(i);
        }
      } 
      // Of two adjacent separators the earlier one is removed; previousItemType still records the
      // removed item's type.
      if ( (currentType == elementPath.SEPARATOR) && (currentType == previousItemType) ) {
        _myChilds.remove(i);
      }
      previousItemType = currentType;
    }
    // After collapsing runs, separators at either end are stripped so no menu begins or ends with
    // one.
    while ( (_myChilds.size() > 0 ) && (((elementPath)_myChilds.elementAt(0)).getType() == elementPath.SEPARATOR) ) 
    {
      _myChilds.remove(0);
    }
    while ( (_myChilds.size() > 0 ) && (((elementPath)_myChilds.elementAt(_myChilds.size()-1)).getType() == elementPath.SEPARATOR) ) 
    {
      _myChilds.remove(_myChilds.size()-1);
    }
  }
} // ============================= END VPMCommandApplicationDriver ============================ //
