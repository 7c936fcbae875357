/*
 * Adds a "Configuration" entry to the context menu of tree nodes of type 2 and carries out the
 * chosen entry, for nodes whose data driver type contains "Classic VPM1". askFor builds the menu,
 * with getConfigHandlerSubMenu listing the configuration handlers found under the topmost ancestor
 * of the selection. actionSelected then shows or hides those handlers in the bookmark tree. Both
 * sides share a per-root table that ConfigDisplayManager keeps, mapping trimmed handler names to
 * "1" (shown) or "0" (hidden). start must run before askFor, because it sets up the item manager
 * that askFor reads.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigDisplayDriver implements ApplicationDriver {
	
	/**
	 * Static, so every instance of the driver writes to the same trace channel.
	 */
	private static Trace 			trace              	= Trace.getInstance( "Configuaration Displayed");
	private	SecurityIF              myInterfaceSecurity = null;
	private InformationObject		myInfObject			= null;
	private String					myLabel				= "";
	/**
	 * Stays "Begin" unless a caller uses setStatus; nothing in this class changes it.
	 */
	private String					myStatus			= "Begin";
	/**
	 * Null until start runs; askFor and getConfigHandlerSubMenu both dereference it.
	 */
	private VPMItemManager			VPMItemMgr 			= null;
	/**
	 * Set by actionSelected when a root first takes over a node's filtered sibling leaf. Read back
	 * by the "without configuration" action to restore that leaf's icon, so the two actions share
	 * state across calls on one driver instance.
	 */
	private Image					mySaveFilteredImg	= null ;

    /**
     * Compared against trimmed handler names; this entry is kept in the visibility table but never
     * offered as a menu item.
     */
    private static final String WITHOUT_CONFIGURATION = "Without Configuration";
	
	// ==> Language Sensitive Keys
	private String					Str_Configuration				= PELanguage.getWidgetsString("Configuration_Str");
    private String					Str_SelectCHFromRootPart 		= PELanguage.getWidgetsString("SelectCHFromRootPart_Str");
    private String					Str_SelectCHFromRoot 			= PELanguage.getWidgetsString("SelectCHFromRoot_Str");
    private String					Str_SelectAllCH 				= PELanguage.getWidgetsString("SelectAllCH_Str");
    private String					Str_HideCH 						= PELanguage.getWidgetsString("HideCH_Str");
    private String					Str_WithoutCH 					= PELanguage.getWidgetsString("WithoutCH_Str");
    private String					Str_ManageCHFromRoot			= PELanguage.getWidgetsString("ManageCHFromRoot_Str");
    private String					Str_ManageCH					= PELanguage.getWidgetsString("ManageCH_Str");
	// <== Language Sensitive Keys
	
	public ConfigDisplayDriver () {
		this.trace.println("\n\n\n \t\t ==> ConfigDisplayDriver() 'tor");
	}
	
	/**
	 * Binds the driver to one information object and gets the item manager for it; askFor and the
	 * submenu builder depend on that manager.
	 */
	public void start(InformationObject myInfObject) {
		trace.println("\n\n\n \t\t ==> ConfigDisplayDriver.start(InformationObject)");
		this.myInterfaceSecurity 		    = new defaultSecurityIFImpl();	  
		this.myInfObject                    = myInfObject;
		VPMItemMgr							= VPMItemManager.getInstance(myInfObject);
		
	}
		
	public String getName() {
		// The same name is used as a prefix in the trace output of askFor and actionSelected.
		return new String("ConfigDisplayDriver");
	}
	
	public String getLabel() {
		return this.myLabel;
	}

	public void setLabel(String aLabel) {
		this.myLabel = aLabel;
	}	
	
	public String getStatus() {
		return this.myStatus;
	}

	public void setStatus(String status) {
		this.myStatus = status;
	}

	public SecurityIF getSecurityIF() { 	
		return this.myInterfaceSecurity;
	}	

	/**
	 * Returns true unconditionally, so licensing never hides this driver's menu.
	 */
	public boolean isLicensingOK() {
		return true;
	}
	
	/**
	 * Only type 2 is served, for the three node type names below; types 0, 1 and any other value
	 * get an empty array rather than null.
	 */
	public String[] getSupportedFor(int type) {
		String[] supportedTypes = new String[0];		
		switch(type) {
			case 0 : 		    
			case 1 :
				break;				
			case 2 :
				supportedTypes  = new String[3];
				supportedTypes[0] = "PART_LIST";
				supportedTypes[1] = "CONFIG_HANDLER";
				supportedTypes[2] = "TEMP_CONFIG_HANDLER";
				break;				
			default:
				break;
		}		
		return supportedTypes;
	}	
	
	/**
	 * Matches getSupportedFor: multi-selection is allowed only for type 2, the only type the
	 * driver builds menus for.
	 */
	public boolean allowsMultiSelection(int type) {
		boolean retValue = false;
		switch(type) {
			case 0 : 
				break;		    
			case 1 :
				break;				
			case 2 :
				retValue = true;
				break;				
			default:
				retValue = false;
		}	
		return retValue;
	}
	
	public elementPath[] askFor(int type, PELeaf[] selection) {
		trace.println("\n\n\n");		
		trace.println(" -----> " + getName() + " / askFor(type = " + type + ")" +
					",  isDisplayConfigurationRequired = " + vpmSettingsServices.isDisplayConfigurationRequired());
		trace.println(" -----> selection = " + selection.length + ", " + selection[0]);
		elementPath[] subItems = null ;
				
		// While the settings require the configuration display, this driver offers no menu and
		// returns null.
		if ( vpmSettingsServices.isDisplayConfigurationRequired() ) return subItems ;
		
		switch(type) {
			case 0 : 
				break;		    
			
			case 1 :
				break;
							
			case 2 :		
				// From here on every break leaves subItems null, meaning no menu for this
				// selection. Only the first selected leaf is inspected, even when several are
				// selected.
				if ( (selection[0] == null) || (!(selection[0] instanceof PENode))) break ;
			
				// Check if VPMDB is active for THIS Object
				if (!vpmDataServices.isActive(selection[0].getFrom())) break;
				
				// Check if THIS Object is a VPM Object
				String driverName = selection[0].getType().getDriverTypeUuid();
				// For example, a driver type uuid containing "Classic VPM1" gives an index of 0 or
				// more and goes on; any other driver gives -1 and no menu.
				int vpmDbId = driverName.indexOf("Classic VPM1");
				if ( vpmDbId == -1) break ;
				trace.println("\t driverName = " + driverName);
				
				// The node must already carry a second sibling tree leaf; the "without
				// configuration" action later dereferences it without a check.
				if ( ((PENode)selection[0]).getsiblingTreeLeaf2() == null ) break ;
				elementPath configCommand = new elementPath(this.Str_Configuration, elementPath.Node);
				
				elementPath[] configHandlersCommand = null;
				
				trace.println(" HideCH Visible = " + VPMItemMgr.isVisible("HideCH_Str", selection));
				// When the item manager marks "hide" as visible, the menu is reduced to a single
				// Hide leaf and the select/manage entries are skipped.
				if (VPMItemMgr.isVisible("HideCH_Str", selection)) { 
					// The selected object is a ConfigHandler
					configHandlersCommand = new elementPath[1];
					configHandlersCommand[0] = new elementPath(this.Str_HideCH, elementPath.Leaf);
				}
				else {

					boolean areChSelectedFromRootPart = false;
					boolean areChSelectedFromRoot = false;
					areChSelectedFromRootPart = VPMItemMgr.isVisible("SelectCHFromRootPart_Str", selection);
					areChSelectedFromRoot = VPMItemMgr.isVisible("SelectCHFromRoot_Str", selection);
					trace.println(" SelectCH(RootPart) Visible = " + areChSelectedFromRootPart);
					trace.println(" SelectCH(Root) Visible = " + areChSelectedFromRoot);
					
					// Neither select variant applies, so there is nothing to offer.
					if (!areChSelectedFromRootPart  && !areChSelectedFromRoot) break;
					
					boolean isDisplayConfig = this.getCfgDspMgr(selection[0]).isConfigDisplayed() ;	
					// The from-root variant is withdrawn once a configuration is already displayed
					// for this node; the from-root-part variant stays available.
					if ( areChSelectedFromRoot && isDisplayConfig ) break ;
					
					boolean status[];
					Vector vCommands = new Vector();
					String menuName = null ;
					// The root-part variant takes precedence when both are visible. That choice
					// also decides which manage entry is paired with it below, ManageCH with root
					// part and ManageCHFromRoot with root.
					if ( areChSelectedFromRootPart ) menuName = "SelectCHFromRootPart_Str";
					else menuName = "SelectCHFromRoot_Str" ;
					status = VPMItemMgr.getStatus(menuName, selection);
					// Both of the first two status flags must be true for the submenu to be built.
					// Its children are computed fresh on each call from the root's current
					// handlers.
					if ( status[0] && status[1] ){
						elementPath configHandlerSubMenu = new elementPath(VPMItemMgr.get(menuName).getLabel(), elementPath.Node);
					    configHandlerSubMenu.setChild(getConfigHandlerSubMenu(selection[0]));
						configHandlerSubMenu.setEnabled(true);
						vCommands.addElement(configHandlerSubMenu);
					}
					
					if ( areChSelectedFromRootPart ) menuName = "ManageCH_Str" ;
					else menuName = "ManageCHFromRoot_Str" ;
					status = VPMItemMgr.getStatus(menuName, selection);
					if ( status[0] && status[1] ) vCommands.addElement(VPMItemMgr.get(menuName));						
					
					int size = vCommands.size() ; 
					if ( size > 0 ) {
						configHandlersCommand = new elementPath[size];
						vCommands.copyInto(configHandlersCommand);
					}
				}
				
				// The Configuration node is returned only when at least one child command was
				// produced; otherwise the result stays null.
				if (configHandlersCommand != null) {
					configCommand.setChild(configHandlersCommand);
					subItems    = new elementPath[1];
					subItems[0] = configCommand;
				}
				
				break;
			default: 
				break;
		}	
					
		return subItems;
	}

	private elementPath[] getConfigHandlerSubMenu(PELeaf theRootPart) {				
		trace.println(" --> getConfigHandlerSubMenu");
		elementPath[] subItems = null;
		PELeaf selection = theRootPart;
		// Climbs to the topmost ancestor, so the handlers are always looked up for the root,
		// whichever descendant was selected.
		while ( selection.getFather() != null ){
			selection = selection.getFather() ;
		}
		theRootPart = selection ;
		trace.println(" theRootPart = " + selection);
		
		DataDriverManager a_manager = (DataDriverManager) 
						DataGlobalDirectoryServer.get("DataDriverManager");
		// A null result, or null return values, gives nbChildren 0, and the method then returns
		// null with no table update.
		returnValue theChs = a_manager.getCHfromRootPart(((PENode)theRootPart).PENodeClone());
		
		PELeaf[] children = null ;
		
		if ( theChs != null ) children = theChs.getReturnValues();
		int nbChildren = (children == null) ? 0 : children.length ;
		
		trace.println(" nbChildren = " + nbChildren + " (" + children + ")");
		if ( nbChildren > 0 ) {

			boolean isDisplayConfig = this.getCfgDspMgr(theRootPart).isConfigDisplayed() ;
			trace.println(" Config Displayed = " + isDisplayConfig);

			Hashtable hConfigVisibility = null;
			// When nothing is displayed yet, a scratch table is used; it is not stored at the end,
			// so the "0" defaults written into it are discarded.
			if (!isDisplayConfig) hConfigVisibility = new Hashtable();
			else hConfigVisibility = this.getCfgDspMgr(theRootPart).getConfigDisplayed();
			trace.println(" hConfigVisibility = " + hConfigVisibility.toString());
			
			Vector vSubMenu = new Vector();
			Vector vNewConfigs = new Vector();
			int nbCfg = 0 ;
			int effectiveCFGs = 0 ;
			for (int index = 0;index < nbChildren;index ++) {
				trace.println(" children[" + index + "] = " + children[index].getName()+ " (" + ((PELeaf)children[index].getType()).getName() + ")");
				// Children whose type name lacks "CONFIG_HANDLER" are skipped entirely: they get
				// no table entry and no menu item.
				if (((PELeaf)children[index].getType()).getName().indexOf("CONFIG_HANDLER") == -1) continue ;
				
				String theCfgName = children[index].getName().trim();
				vNewConfigs.addElement(theCfgName);
				
				Object cfgEnabled = hConfigVisibility.get(theCfgName) ;
				// A handler seen for the first time is recorded as hidden ("0").
				if ( cfgEnabled == null ) {
					trace.println(" Initialize children[" + index + "] = " + theCfgName + ", visbility FALSE");
					setCfgVisibility(hConfigVisibility, children[index], false);
				}
				
				if (theCfgName.equals(ConfigDisplayDriver.WITHOUT_CONFIGURATION)) continue;
				
				elementPath cmdWithCH = new elementPath(theCfgName, elementPath.Leaf);
				vSubMenu.addElement(cmdWithCH);
				trace.println("\t theCfgName = " + theCfgName + ", Cfg defined(null/0/1) = " + (String)hConfigVisibility.get(theCfgName));
				// An entry is enabled only while its handler is not shown; selecting an already
				// visible handler again is not offered.
				cmdWithCH.setEnabled(!(isCfgVisible(hConfigVisibility, theCfgName)));
				// Latches to 1 once any entry is enabled. For example, entries disabled, disabled,
				// enabled give 0, 0, 1, and a later disabled entry keeps it at 1.
				effectiveCFGs = ( effectiveCFGs == 0 ) && !cmdWithCH.isEnabled() ? 0 : 1 ;
				vNewConfigs.removeElement(theCfgName);
				nbCfg ++;
				// Each listed handler name is registered with the item manager under ManageCH, as
				// are the two trailing commands below.
				VPMItemMgr.create(theCfgName, "ManageCH");
			}
			
			for (int index = 0; index < vNewConfigs.size() ; index ++) {
				String name = (String)vNewConfigs.elementAt(index);
				if (name.equals(ConfigDisplayDriver.WITHOUT_CONFIGURATION)) continue;
				hConfigVisibility.remove(name);
			}
			
			if ( vSubMenu.size() > 0 ){
				
				// Add Separation bar
				vSubMenu.addElement(new elementPath(elementPath.SEPARATOR));		
				
				// Add Commands
				elementPath cmdAllCHs = new elementPath(this.Str_SelectAllCH, elementPath.Leaf);
				// Example: three handlers all already shown give nbCfg 3 but effectiveCFGs 0, so
				// "select all" is disabled because there is nothing left to add.
				cmdAllCHs.setEnabled( (nbCfg != 0) && (effectiveCFGs != 0) ) ;
				vSubMenu.addElement(cmdAllCHs);
				VPMItemMgr.create(cmdAllCHs.getName(), "ManageCH");
				
				elementPath cmdWithoutCH = new elementPath(this.Str_WithoutCH, elementPath.Leaf);
				// "Without" only makes sense while a configuration is being displayed.
				cmdWithoutCH.setEnabled(isDisplayConfig);
				vSubMenu.addElement(cmdWithoutCH);
				VPMItemMgr.create(cmdWithoutCH.getName(), "ManageCH");
				
				subItems    = new elementPath[vSubMenu.size()];
				vSubMenu.copyInto(subItems);

			}
			// Writes back the table, possibly with new "0" entries, only when a configuration is
			// already displayed for this root.
			if ( isDisplayConfig ) getCfgDspMgr(theRootPart).setConfigDisplayed(hConfigVisibility);
		}
		trace.println(" <-- getConfigHandlerSubMenu");		
		return subItems;
	}	
	
	/**
	 * refresh is never changed, so this method returns false on every path that returns.
	 */
	public boolean actionSelected(int type, String[] path, PELeaf[] selection) {
		boolean refresh = false;
		trace.println("\n\n\n");
		trace.println(" -----> " + getName() + " / actionSelected");
		trace.println(" path = " + path);
		trace.println(" selection = " + selection);
		trace.println(" ");
		
		if ( (path == null) || (selection == null)) return refresh;
		
		String value = "";
		String separator = "/";
		for (int index = 0 ; index < path.length ; index ++ ) {
			if (value.trim() != "") value += separator;
			value += path[index] ;
		}
		
		trace.println(" value = " + value);
		
		//check if it is to display the configuration handler of a part
		String cmd = path[path.length-1].trim();
		trace.println(" ==> ConfigHandler Selected / Cmd = " + cmd + " (" + value + ")");
		
		BookmarkTreeManager oBM = BookmarkTreeManager.getInstance();
		
		// Each non-null selected leaf is handled on its own, against the visibility table of its
		// own topmost ancestor.
		for (int index = 0; index < selection.length ; index ++){
			if (selection[index] == null) continue ;

			PELeaf theRootPart = selection[index] ;
			while (theRootPart.getFather() != null) theRootPart = theRootPart.getFather();
			Hashtable hConfigVisibility = this.getCfgDspMgr(theRootPart).getConfigDisplayed();
			
			if (cmd.equals(this.Str_HideCH)) {
				// Hide selected Config Handler
				this.setCfgVisible(hConfigVisibility, selection[index].getFather(), selection[index], false);
				oBM.update(selection[index].getFather());
			} 
			else if (cmd.equals(this.Str_WithoutCH)) {
				// Display the selected node without configuration handler
				PELeaf theNode = selection[index];
				// Resets the configuration of the selected node itself, not of its root, then
				// closes and reopens it so the tree is rebuilt.
				this.getCfgDspMgr(theNode).initConfiguration();
				oBM.closeNode(theNode, true);
				oBM.openNode(theNode);
    
				// Follows the node's second sibling leaf to the leaf it points to, then clears the
				// sibling links of that leaf's father and grandfather, undoing the link made when
				// a configuration was first displayed.
				PELeaf theLeaf = (PENode)((PENode)theNode).getsiblingTreeLeaf2().getPointTo();
				PENode theFatherCH = (PENode)theLeaf.getFather();
				trace.println(" Father(CH) = " + theFatherCH);
				if ( theFatherCH != null ) {
					trace.println(" Father(CH) Name = " + ((PELeaf)theFatherCH).getName());
					theFatherCH.setsiblingTreeLeaf((ONode)null);
					
					PENode theFatherRP = (PENode)((PELeaf)theFatherCH).getFather();
					trace.println(" Father(RootPart) = " + theFatherRP);
					if ( theFatherRP != null ) {
						trace.println(" Father(RootPart) Name = " + ((PELeaf)theFatherRP).getName());
						theFatherRP.setsiblingTreeLeaf((ONode)null);
					}
				}
				// Restores the icon saved in mySaveFilteredImg; it is null if no select action has
				// run on this driver instance.
				oBM.updateIcon(theLeaf, mySaveFilteredImg);
			} 
			else if ((value.indexOf(this.Str_SelectCHFromRootPart) > -1) ||
					(value.indexOf(this.Str_SelectCHFromRoot) > -1)){
	
				trace.println("\n\n --> selection[" + index + "] = " + selection[index]);
				
				trace.println("  siblingTreeLeaf = " + ((PENode)selection[index]).getsiblingTreeLeaf());
				trace.println(" siblingTreeLeaf2 = " + ((PENode)selection[index]).getsiblingTreeLeaf2());
				if (((PENode)selection[index]).getsiblingTreeLeaf2() != null) 
					trace.println("          PointTo = " + ((PENode)selection[index]).getsiblingTreeLeaf2().getPointTo());
				trace.println("      theRootPart = " + theRootPart);
				
				
				PENode theNode = ((PENode)selection[index]);
				
				boolean isAllCH = cmd.equals(this.Str_SelectAllCH);
				
				boolean isDisplayConfig = this.getCfgDspMgr(theRootPart).isConfigDisplayed() ;
				
				// First display for this root: the root takes over the node's sibling leaf and
				// that leaf is re-pointed at the root. The leaf's icon is saved before this so
				// that "without" can restore it later.
				if (!isDisplayConfig) { // Set Display Only Requested Configuration Handlers
					trace.println("\n\n\t ==> Update Root Part");
					if (theNode.getsiblingTreeLeaf2 () != null) {
						mySaveFilteredImg = ((Leaf)theNode.getsiblingTreeLeaf2()).getIconImage();
						((PENode)theRootPart).setsiblingTreeLeaf(theNode.getsiblingTreeLeaf2());
						theNode.getsiblingTreeLeaf2().setPointTo(theRootPart);
					}
					else {
						if (((PELeaf)theNode).getsiblingTreeLeaf() != null) {
							((PENode)theRootPart).setsiblingTreeLeaf(((PELeaf)theNode).getsiblingTreeLeaf());
						}
					}
					// A root with no children, or with no stored table, starts from a new table
					// that already marks the chosen command as shown.
					if ((((PENode)theRootPart).getChildren() == null) || (hConfigVisibility == null)) {
						hConfigVisibility = new Hashtable();
						setCfgVisibility(hConfigVisibility, cmd, true);
					}
					this.getCfgDspMgr(theRootPart).setConfigDisplayed(hConfigVisibility);
					oBM.closeNode(theRootPart, true);
					oBM.openNode(theRootPart);
					oBM.updateIcon(theRootPart, null);
				}
				
				PELeaf[] children = ((PENode)theRootPart).getChildren();
				if (children != null) {
					for (int index2 = 0, nbLeavesInvisible = 0; index2 < children.length ; index2 ++) {
						String name = children[index2].getName().trim() ;
						trace.println("\t Name = " + children[index2].getName() + " / " + cmd);
						// A non-matching child is hidden only on first display. Afterwards, other
						// handlers keep their state, so picking A and then B leaves both A and B
						// shown.
						if ((!name.equals(cmd)) && !isAllCH) {
							if (!isDisplayConfig) setCfgVisible(hConfigVisibility,theRootPart, children[index2], false);
						} else {
							// The "Without Configuration" handler is always hidden, even for
							// "select all".
							if ( name.equals(ConfigDisplayDriver.WITHOUT_CONFIGURATION) )
								setCfgVisible(hConfigVisibility,theRootPart, children[index2], false);
							else if (!isCfgVisible(hConfigVisibility, name)) 
								setCfgVisible(hConfigVisibility,theRootPart, children[index2], true);
						}
					}
					getCfgDspMgr(theRootPart).setConfigDisplayed(hConfigVisibility);	
					oBM.update(theRootPart);
				}

			}
		
		}
		
		return refresh;
	}

	/**
	 * The manager is looked up per leaf; callers pass the root when they mean the root's shared
	 * table.
	 */
	private ConfigDisplayManager getCfgDspMgr(PELeaf theRootPart) {
		return ConfigDisplayManager.get (theRootPart);
	}
	
	/**
	 * A missing name counts as hidden; only the exact string "1" means shown.
	 */
	private boolean isCfgVisible(Hashtable hTable, String name){
		String value = (String)hTable.get(name);
		return  (value == null) ? false : value.equals("1");
	}
	
	private void setCfgVisibility(Hashtable hTable, String name, boolean visible) {
		String value = visible ? "1" : "0";
		// Keys are trimmed here, which matches the trimmed names that askFor and actionSelected
		// use for lookups.
		hTable.put(name.trim(), value);
	}
	
	private void setCfgVisibility(Hashtable hTable, PELeaf leaf, boolean visible) {
		setCfgVisibility(hTable, leaf.getName(), visible);
	}
	
	/**
	 * Records the state in the table first, then mirrors it in the tree: nodes use their second
	 * sibling leaf, other leaves use their first. Showing a handler that has an existing leaf
	 * closes and reopens the root. Showing one that has no leaf creates a tree element for it and
	 * updates the root. Hiding a handler that has no leaf only records "0".
	 */
	private void setCfgVisible(Hashtable hConfigVisibility, PELeaf theRootPart, PELeaf hdl, boolean visible) {
		if ( hdl == null) return ;
		trace.println("\t hideCfgHdl / Name = " + hdl.getName() + ", isVisible = " + visible);				

		setCfgVisibility(hConfigVisibility, hdl, visible);				
		if ( hdl instanceof PENode ) {
			PENode theNode = (PENode)hdl ;
			trace.println("\t getsiblingTreeLeaf2() = " + theNode.getsiblingTreeLeaf2());		

			if (theNode.getsiblingTreeLeaf2() != null) {
				((Leaf)theNode.getsiblingTreeLeaf2()).setVisible(visible);
				if (visible) {
					//open node
					BookmarkTreeManager.getInstance().closeNode(theRootPart, false);
					BookmarkTreeManager.getInstance().openNode(theRootPart);
				}
			}
			else {
				if (visible) {
					//create Oelement and add child to the Node
					getCfgDspMgr(hdl).createOElement(hdl);
					BookmarkTreeManager.getInstance().update(theRootPart);
				}
			}  		  						
		}
		else {
			trace.println("\t getsiblingTreeLeaf() = " + hdl.getsiblingTreeLeaf());		

			if (hdl.getsiblingTreeLeaf() != null) {
				hdl.getsiblingTreeLeaf().setVisible(visible);
				if (visible) {
					//open node
					BookmarkTreeManager.getInstance().closeNode(theRootPart, false);
					BookmarkTreeManager.getInstance().openNode(theRootPart);
				}
			}
			else {
				if (visible) {
					//create Oelement and add child to the Node
					getCfgDspMgr(hdl).createOElement(hdl);
					BookmarkTreeManager.getInstance().update(theRootPart);
				}
			}
		}
	}

}
